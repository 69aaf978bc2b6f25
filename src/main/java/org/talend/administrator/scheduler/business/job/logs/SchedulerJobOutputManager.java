/*
 * Keeps each Quartz job's standard output/error log on disk in the job's archive folder and
 * answers queries over it. One shared instance caches a WriterContainer and a
 * JobExecutionLogParser per job id in concurrent maps. A Locker keyed by job id serializes
 * writing, clearing, closing and reader creation for the same job. Retrieval threads append
 * through writeMessage and release the file with closeWriter. Queries open fresh readers on the
 * accumulated file and let the parser page, filter or copy execution entries, and close() closes
 * every open writer and drops the instance.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.commons.utils.threading.Locker;
import org.talend.utils.io.FilesUtils;

public class SchedulerJobOutputManager {

    /**
     * Lock labels, passed to the Locker together with the job id key.
     */
    private static final String LOCK_GET_WRITER = SchedulerJobOutputManager.class.getSimpleName() + ".getWriter()";

    private static final String LOCK_CLOSE_WRITER = SchedulerJobOutputManager.class.getSimpleName() + ".'close writer'";

    private static final String LOCK_GET_READER = SchedulerJobOutputManager.class.getSimpleName() + ".getReader()";

    private static final String LOCK_GET_LOG_PARSER = SchedulerJobOutputManager.class.getSimpleName()
            + ".getLogParser()";

    private static final String LOCK_CLEAR_LOGS = SchedulerJobOutputManager.class.getSimpleName() + ".clearLogs()";

    private static final String LOCK_WRITE_MESSAGE = SchedulerJobOutputManager.class.getSimpleName() + ".writeMessage()";

    private static final String LOCK_CREATE_READER = SchedulerJobOutputManager.class.getSimpleName() + ".createReader()";

    /**
     * Zero-length array used only as a monitor for the singleton and for close().
     */
    private static final byte[] LOCK_SINGLETON = new byte[0];

    /**
     * Creates the instance lazily under LOCK_SINGLETON; after close() has reset it, the next call
     * builds a new manager with empty caches.
     */
    public static SchedulerJobOutputManager getInstance() {
        synchronized (LOCK_SINGLETON) {
            if (instance == null) {
                instance = new SchedulerJobOutputManager();
            }
            return instance;
        }
    }

    public static enum TYPE {

        /**
         * The fileInfo of each constant becomes the file name suffix built by buildFilePath.
         */
        STD_ERR("ERR"), STD_OUT("OUT"), STD_OUT_ERR_LAST_EXEC("OUT_ERR_LAST_EXEC"), STD_OUT_ERR_ALL_EXEC(
                "OUT_ERR_ALL_EXEC");

        private String fileInfo;

        private TYPE(String fileInfo) {
            this.fileInfo = fileInfo;
        }

        public String getFileInfo() {
            return fileInfo;
        }
    }

    private static Logger log = Logger.getLogger(SchedulerJobOutputManager.class);

    private static SchedulerJobOutputManager instance;

    private static final Class<SchedulerJobOutputManager> THAT = SchedulerJobOutputManager.class;

    private static final String LOG_EXT = ".log";

    /**
     * Open writers per job id; an entry exists from the first write or clear until closeWriter,
     * clearLogs or close removes it.
     */
    private Map<Integer, WriterContainer> writers;

    /**
     * Parsers per job id, reused across queries until clearLogs drops them.
     */
    private Map<Integer, JobExecutionLogParser> logParsers;

    private Locker locker = new Locker();

    /**
     * When true, getWriter reopens the writer and getCommonLogParser builds a new parser on every
     * call.
     */
    private boolean debugMode = false;

    public void copyTmpLogToCommonLog() {
    }

    private SchedulerJobOutputManager() {
        writers = new ConcurrentHashMap<Integer, WriterContainer>();
        logParsers = new ConcurrentHashMap<Integer, JobExecutionLogParser>();
    }

    /**
     * Creates and registers the job's WriterContainer on first use, which opens the all-executions
     * file in append mode. Only the two OUT_ERR types are handled; STD_ERR and STD_OUT end in
     * IllegalArgumentException.
     */
    private Writer getWriter(Integer idQuartzJob, TYPE type) throws IOException {
        try {
            locker.waitForLock(idQuartzJob, LOCK_GET_WRITER);

            if (idQuartzJob == null) {
                throw new IllegalArgumentException("idQuartzJob can't be null");
            }
            if (type == null) {
                throw new IllegalArgumentException("type can't be null");
            }
            WriterContainer writerContainer = writers.get(idQuartzJob);
            if (debugMode && writerContainer != null) {
                writerContainer.close();
                writerContainer = null;
            }
            if (writerContainer == null) {
                writerContainer = new WriterContainer(idQuartzJob);
                writers.put(idQuartzJob, writerContainer);
            }
            if (type == TYPE.STD_OUT_ERR_LAST_EXEC) {
                return writerContainer.getStdOutErrLastExecWriter();
            } else if (type == TYPE.STD_OUT_ERR_ALL_EXEC) {
                return writerContainer.getStdOutErrAllExecWriter();
            }

            throw new IllegalArgumentException("case not found");
        } catch (InterruptedException e) {
            throw new SystemException(e);
        } finally {
            // Unlocking in finally releases the key even when validation or opening the file
            // fails.
            locker.unlock(idQuartzJob);
        }
    }

    /**
     * Returns the cached parser for the job and creates it on the first call, so the result is
     * never null.
     */
    public JobExecutionLogParser getCommonLogParser(Integer idQuartzJob) throws IOException {
        try {
            locker.waitForLock(idQuartzJob, LOCK_GET_LOG_PARSER);

            if (idQuartzJob == null) {
                throw new IllegalArgumentException("idQuartzJob can't be null");
            }
            JobExecutionLogParser logParser = logParsers.get(idQuartzJob);
            if (debugMode || logParser == null) {
                logParser = new JobExecutionLogParser();
                logParsers.put(idQuartzJob, logParser);
            }

            if (debugMode) {
                log.warn(this.getClass().getName() + ": reloadForDebug is enabled");
            }
            return logParser;
        } catch (InterruptedException e) {
            throw new SystemException(e);
        } finally {
            locker.unlock(idQuartzJob);
        }
    }

    /**
     * Closes the open writer, deletes the files, forgets the writer and parser, then opens the
     * all-executions file again. With keepLastExecOnly false the file starts empty; with true the
     * existing file is kept and new output is appended to it.
     */
    public void clearLogs(int idQuartzJob, boolean keepLastExecOnly) {
        try {
            locker.waitForLock(idQuartzJob, LOCK_CLEAR_LOGS);

            WriterContainer writerContainer = writers.get(idQuartzJob);

            if (writerContainer != null) {
                writerContainer.close();
            }

            if (!keepLastExecOnly) {
                new File(buildFilePath(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC)).delete();
            }
            new File(buildFilePath(idQuartzJob, TYPE.STD_OUT_ERR_LAST_EXEC)).delete();

            writers.remove(idQuartzJob);
            // Dropping the parser makes the next query build a new one.
            logParsers.remove(idQuartzJob);

            // create log
            getWriter(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
        } catch (InterruptedException e) {
            throw new SystemException(e);
        } catch (IOException e) {
            throw new SystemException(e);
        } finally {
            locker.unlock(idQuartzJob);
        }
    }

    /**
     * Gets or creates the writer and flushes after each message, so readers opened later see the
     * text at once. An IOException from writing propagates to the caller.
     */
    public void writeMessage(int idQuartzJob, TYPE type, String message) throws IOException {
        try {
            locker.waitForLock(idQuartzJob, LOCK_WRITE_MESSAGE);

            Writer writer = getWriter(idQuartzJob, type);

            writer.write(message);
            writer.flush();

        } catch (InterruptedException e) {
            throw new SystemException(e);
        } finally {
            locker.unlock(idQuartzJob);
        }
    }

    /**
     * Calls getWriter, which opens the file if no writer is cached, then removes the job's
     * container and closes the writer of the requested type. I/O and interrupt failures are only
     * logged.
     */
    public void closeWriter(int idQuartzJob, TYPE type) {
        try {
            locker.waitForLock(idQuartzJob, LOCK_CLOSE_WRITER);
            Writer writer = getWriter(idQuartzJob, type);
            // Removing the entry before closing means the next write opens a new writer instead of
            // reusing the closed one.
            writers.remove(idQuartzJob);
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            log.warn(e.getMessage(), e);
        } catch (InterruptedException e) {
            log.warn(e.getMessage());
        } finally {
            locker.unlock(idQuartzJob);
        }
    }

    public void close() {
        synchronized (LOCK_SINGLETON) {
            // copy: closeWriter removes entries from writers
            Collection<Integer> values = new ArrayList<Integer>(writers.keySet());

            for (Integer idQuartzJob : values) {
                closeWriter(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
            }

            // Clearing instance makes the next getInstance build a fresh manager.
            instance = null;
        }
    }

    /**
     * Returns null when the file does not exist yet, that is before any output was written for the
     * job.
     */
    public CountBufferedReader createReader(Integer idQuartzJob, TYPE type) throws IOException {
        try {
            locker.waitForLock(idQuartzJob, LOCK_CREATE_READER);

            String filePath = buildFilePath(idQuartzJob, type);
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            return new CountBufferedReader(filePath);
        } catch (InterruptedException e) {
            throw new SystemException(e);
        } finally {
            locker.unlock(idQuartzJob);
        }
    }

    /**
     * Example: job 42 with STD_OUT_ERR_ALL_EXEC gives the archive folder of job 42 followed by
     * task_42_OUT_ERR_ALL_EXEC.log.
     */
    private static String buildFilePath(Integer idQuartzJob, TYPE type) {

        return SchedulerPathBuilder.buildArchiveFolderPath(idQuartzJob) + File.separator + "task_" + idQuartzJob
                + "_" + type.getFileInfo() + LOG_EXT;
    }

    /**
     * Shared comparator; its colOrder is set right before each descending sort.
     */
    LogBeanComparator beanComparator = new LogBeanComparator();

    /**
     * Orders logs newest first by colOrder because compare results are negated: start dates 10:00
     * and 11:00 give a positive value, so 11:00 sorts first. When one side lacks the chosen date,
     * its other date stands in; for startDate, a log with no start but with an end uses its end
     * date. If no pair can be formed, or colOrder is null or another column, the result is 0 and
     * the stable sort keeps the existing order.
     */
    class LogBeanComparator implements Comparator<JobExecutionLog> {

        private String colOrder;

        @Override
        public int compare(JobExecutionLog o1, JobExecutionLog o2) {
            int compareValue = 0;

            if (colOrder != null) {
                Date startDate1 = o1.getStartDate();
                Date startDate2 = o2.getStartDate();
                Date endDate1 = o1.getEndDate();
                Date endDate2 = o2.getEndDate();

                if (colOrder.equals("startDate")) {
                    if (startDate1 != null && startDate2 != null) {
                        compareValue = startDate1.compareTo(startDate2);
                    } else if (startDate1 == null && startDate2 != null && endDate1 != null) {
                        compareValue = endDate1.compareTo(startDate2);
                    } else if (startDate1 != null && startDate2 == null && endDate2 != null) {
                        compareValue = startDate1.compareTo(endDate2);
                    }

                } else if (colOrder.equals("endDate")) {
                    if (endDate1 != null && endDate2 != null) {
                        compareValue = endDate1.compareTo(endDate2);
                    } else if (endDate1 == null && startDate1 != null && endDate2 != null) {
                        compareValue = startDate1.compareTo(endDate2);
                    } else if (endDate1 != null && endDate2 == null && startDate2 != null) {
                        compareValue = endDate1.compareTo(startDate2);
                    }
                }
            }
            return -1 * compareValue;
        }

        public String getColOrder() {
            return colOrder;
        }

        public void setColOrder(String colOrder) {
            this.colOrder = colOrder;
        }

    }

    /**
     * Opens two independent readers on the all-executions file and lets the cached parser select
     * the page given by start, limit, sortCol and sortDir. A parse failure is logged and yields an
     * empty page, while the total still comes from the parser's id list.
     */
    public JobExecutionLogResult getExecutionLogs(int idQuartzJob, int start, int limit, String sortCol, String sortDir)
            throws IOException {
        CountBufferedReader allDataReader = null;
        CountBufferedReader remainReader = null;
        JobExecutionLogParser logParser = getCommonLogParser(idQuartzJob);

        if (logParser != null) {
            List<JobExecutionLog> extractRemainingsJobExecutionId = null;
            try {
                remainReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
                allDataReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
                extractRemainingsJobExecutionId = logParser.extractRemainingsJobExecutionId(remainReader, allDataReader,
                        start, limit, sortCol, sortDir);
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
            } finally {
                if (remainReader != null) {
                    try {
                        remainReader.close();
                    } catch (Exception e) {
                        log.warn(e.getMessage(), e);
                    }
                }
                if (allDataReader != null) {
                    try {
                        allDataReader.close();
                    } catch (Exception e) {
                        log.warn(e.getMessage(), e);
                    }
                }
            }
            JobExecutionLogResult jobExecutionLogResult = new JobExecutionLogResult();
            jobExecutionLogResult.setTotalExecutions(logParser.getListIds().size());

            JobExecutionLog[] array = null;
            if (extractRemainingsJobExecutionId == null) {
                array = new JobExecutionLog[0];
            } else {
                array = extractRemainingsJobExecutionId.toArray(new JobExecutionLog[0]);
            }

            // Only a DESC request is re-sorted here, newest first through beanComparator; other
            // directions keep the parser's order.
            if ("DESC".equals(sortDir)) {
                beanComparator.setColOrder(sortCol);
                Arrays.sort(array, beanComparator);
            }
            jobExecutionLogResult.setLogs(array);
            // File.length gives 0 when the file does not exist.
            jobExecutionLogResult.setFileLength(new File(buildFilePath(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC))
                    .length());
            return jobExecutionLogResult;
        } else {
            JobExecutionLogResult jobExecutionLogResult = new JobExecutionLogResult();
            jobExecutionLogResult.setLogs(new JobExecutionLog[0]);
            return jobExecutionLogResult;
        }
    }

    /**
     * Streams the entries of one execution id from the job file into logWriter using the cached
     * parser. Errors are logged, not thrown, and the caller's writer is left open.
     */
    public void extractExecutionLogs(int idQuartzJob, Writer logWriter, String jobExecutionId) throws IOException {
        JobExecutionLogParser logParser = getCommonLogParser(idQuartzJob);
        CountBufferedReader analyzeReader = null;
        try {
            analyzeReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);

            logParser.readLog(analyzeReader, logWriter, jobExecutionId);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        } finally {
            if (analyzeReader != null) {
                try {
                    analyzeReader.close();
                } catch (Exception e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Builds a separate, uncached parser for each requested job, reads the entries for that job's
     * requested execution ids and stores them in the requestor.
     */
    public void extractExecutionLogs(JobExecLogDataRequestor logDataReq) throws IOException {
        CountBufferedReader allDataReader = null;
        CountBufferedReader analyzeReader = null;

        Collection<Integer> idQuartzKeys = logDataReq.getIdQuartzKeys();

        for (Integer idQuartzJob : idQuartzKeys) {
            JobExecutionLogParser logParser = new JobExecutionLogParser();

            if (logParser != null) {
                List<JobExecutionLog> execLogs = null;
                List<String> listIds = new ArrayList<String>(logDataReq.getExecutionIds(idQuartzJob));
                try {
                    analyzeReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
                    allDataReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
                    execLogs = logParser.extractJobExecutionsLogs(analyzeReader, allDataReader, listIds);
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                } finally {
                    if (analyzeReader != null) {
                        try {
                            analyzeReader.close();
                        } catch (Exception e) {
                            log.warn(e.getMessage(), e);
                        }
                    }
                    if (allDataReader != null) {
                        try {
                            allDataReader.close();
                        } catch (Exception e) {
                            log.warn(e.getMessage(), e);
                        }
                    }
                }

                // Every requested job gets a result, an empty list when reading failed.
                if (execLogs == null) execLogs = new ArrayList<>();
                logDataReq.addResults(idQuartzJob, execLogs);
            }
        }
    }

    /**
     * Holds the open writers of one job; only the all-executions writer is opened, in the
     * constructor.
     */
    class WriterContainer {

        private Writer stdOutErrLastExecWriter;

        private Writer stdOutErrAllExecWriter;

        public WriterContainer(Integer idQuartzJob) throws IOException {
            stdOutErrAllExecWriter = createWriter(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC, true);
        }

        public void close() throws IOException {
            stdOutErrAllExecWriter.close();
        }

        /**
         * Creates missing parent folders first, then opens the file in append mode so the output
         * of earlier executions is kept.
         */
        private Writer createWriter(Integer idQuartzJob, TYPE type, boolean append) throws IOException {
            String filePath = SchedulerJobOutputManager.buildFilePath(idQuartzJob, type);
            FilesUtils.createFoldersIfNotExists(filePath, true);

            return new FileWriter(filePath, true);
        }

        public Writer getStdOutErrLastExecWriter() {
            return stdOutErrLastExecWriter;
        }

        public Writer getStdOutErrAllExecWriter() {
            return stdOutErrAllExecWriter;
        }

    }

    /**
     * Pairs readers on a job's files; its createReader takes the same per-job lock as the
     * manager's, but opens the file without checking that it exists.
     */
    class ReaderContainer {

        private CountBufferedReader stdOutErrLastExecReader;

        private CountBufferedReader stdOutErrAllExecReader;

        public ReaderContainer(Integer idQuartzJob) throws IOException {
            stdOutErrAllExecReader = createReader(idQuartzJob, TYPE.STD_OUT_ERR_ALL_EXEC);
        }

        /**
         * Closes whichever readers were opened and skips those never set.
         */
        public void close() throws IOException {
            if (stdOutErrLastExecReader != null) {
                stdOutErrLastExecReader.close();
            }
            if (stdOutErrAllExecReader != null) {
                stdOutErrAllExecReader.close();
            }
        }

        public CountBufferedReader createReader(Integer idQuartzJob, TYPE type) throws IOException {
            try {
                locker.waitForLock(idQuartzJob, LOCK_CREATE_READER);

                String filePath = SchedulerJobOutputManager.buildFilePath(idQuartzJob, type);
                return new CountBufferedReader(filePath);
            } catch (InterruptedException e) {
                throw new SystemException(e);
            } finally {
                locker.unlock(idQuartzJob);
            }
        }

        public CountBufferedReader getStdOutErrLastExecReader() {
            return stdOutErrLastExecReader;
        }

        public CountBufferedReader getStdOutErrAllExecReader() {
            return stdOutErrAllExecReader;
        }

    }
}
