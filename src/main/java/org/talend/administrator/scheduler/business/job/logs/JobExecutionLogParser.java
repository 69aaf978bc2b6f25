/*
 * Turns a job's execution log file into JobExecutionLog beans. Each execution sits between a "###
 * Job STARTED" line and a "### Job ENDED" or "### Job STOPPED" line, and a regex reads the
 * timestamp and jobExecutionId from these marker lines. Two kinds of pass share extractLogs. A
 * light pass records ids, dates, status and start offsets, and resumes where the last light pass
 * stopped. A full pass also collects each execution's capped text and can copy it to a Writer.
 * Paging and lookups use offsets that only a pass stores, so a light pass runs first.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;

public class JobExecutionLogParser {
    
    /**
     * When true, each light pass drops listIds and rescans from offset zero.
     */
    private static boolean debug = false;
    
    private static Logger log = Logger.getLogger(JobExecutionLogParser.class);

    /**
     * Every execution found by light passes, in file order, accumulated across calls; paging
     * indexes into it.
     */
    private List<JobExecutionLog> listIds = new ArrayList<JobExecutionLog>();
    
    /**
     * Maps execution id to bean and is filled by every pass. A later bean with the same id
     * replaces the earlier one.
     */
    private Map<String, JobExecutionLog> hashIds = new HashMap<String, JobExecutionLog>();
    
    /**
     * Character offset where the last light pass stopped.
     */
    private long lightPositionReader = 0L;

    /**
     * Every check is countToRetrieve > 0, so zero or any negative value also means no cap.
     */
    public static final int NO_LIMIT = -1;

    /**
     * The execution whose STARTED line was the last marker read. It is set to null on each end
     * marker, and a light pass starting at offset zero takes it back as its current execution.
     */
    private JobExecutionLog previousLogBean;

    /**
     * Offset reached by the last full pass, so successive full passes on one reader only skip the
     * gap between executions.
     */
    private long allDataPositionReader;

    private int jobExecutionLogMaxDisplayedLength = SchedulerConfiguration.getInstance().getJobExecutionLogMaxDisplayedLength();

    private boolean writerHasToAddCr;

    /**
     * Refreshes listIds, then reads one page of executions with their text. allDataReader must be
     * freshly opened, because the reset full pass skips from offset zero. For "DESC" the page is
     * counted back from the end of listIds.
     */
    public synchronized List<JobExecutionLog> extractRemainingsJobExecutionId(CountBufferedReader analyzeReader, CountBufferedReader allDataReader, int start, int limit, String sortCol, String sortDir) throws IOException {

        extractRemainingsJobExecutionId(analyzeReader);

        int listIdsListSize = listIds.size();

        JobExecutionLog jobExecutionLog = null;
        long startPosition = 0L;
        if (listIds.size() > 0) {
            if("DESC".equals(sortDir)) {
                // Example: with 25 executions, start 0 and limit 10 give index 15, which is the
                // last ten. Start 20 and limit 10 give -5, so the limit drops to 5 and the page is
                // entries 0 to 4.
                int index = listIdsListSize - start - limit;
                if(index < 0) {
                    limit -= -1 * index;
                    index = 0;
                }
                jobExecutionLog = listIds.get(index);
            } else {
                jobExecutionLog = listIds.get(start);
            }
            startPosition = jobExecutionLog.getStartPosition();
        }

        // Reads forward from that execution's offset until limit executions are collected, so the
        // page comes back in file order.
        List<JobExecutionLog> listJobExecIds = extractLogs(allDataReader, startPosition, limit, true, true, null);

        if (listJobExecIds != null && listJobExecIds.size() > 0) {
            JobExecutionLog jobExecutionLogFound = listJobExecIds.get(0);
            // A mismatch with the expected first execution is only logged, and the list is still
            // returned.
            if(jobExecutionLog != null && jobExecutionLogFound != null && !jobExecutionLog.getId().equals(jobExecutionLogFound.getId())) {
                String message = "Retrieved jobExecutionLog is different from searched:" + jobExecutionLogFound.getId() + " != " + jobExecutionLog.getId();
                log.warn(message);
                System.err.println(message);
            }
        }
        return listJobExecIds;
    }

    /**
     * The full-pass cursor is zeroed once, and each read then continues on the same reader,
     * skipping only the forward gap. An execution whose offset lies behind the current position is
     * read from where the reader stands. A result is kept only if its id matches the one
     * requested.
     */
    public synchronized List<JobExecutionLog> extractJobExecutionsLogs(CountBufferedReader analyzeReader, CountBufferedReader allDataReader, Collection<String> executionIds) throws IOException {

        extractRemainingsJobExecutionId(analyzeReader);

        allDataPositionReader = 0L;
        long startPosition = 0L;

        List<JobExecutionLog> jobExecsToReturn = new ArrayList<JobExecutionLog>();

        for (String executionId : executionIds) {
            JobExecutionLog jobExecutionLog = hashIds.get(executionId);
            startPosition = jobExecutionLog.getStartPosition();

            List<JobExecutionLog> listJobExecIds = extractLogs(allDataReader, startPosition, 1, true, false, null);

            if (listJobExecIds != null && listJobExecIds.size() > 0) {
                JobExecutionLog jobExecutionLogFound = listJobExecIds.get(0);
                if(jobExecutionLog != null && jobExecutionLogFound != null && !jobExecutionLog.getId().equals(jobExecutionLogFound.getId())) {
                    String message = "Retrieved jobExecutionLog is different from searched:" + jobExecutionLogFound.getId() + " != " + jobExecutionLog.getId();
                    log.warn(message);
                    System.err.println(message);
                } else {
                    jobExecsToReturn.add(jobExecutionLogFound);
                }
            }
        }
        return jobExecsToReturn;
    }

    /**
     * Reads from the saved light offset to end of file, without text. remainReader must be at
     * offset zero, because the reset pass skips the whole saved offset. Returns only the
     * executions new to this pass.
     */
    public synchronized List<JobExecutionLog> extractRemainingsJobExecutionId(CountBufferedReader remainReader) throws IOException {
        
        if(debug == true) {
            String message = "WARNING: debug mode is enabled into logs execution job module";
            System.out.println(message);
            log.warn(message, new Exception());
            listIds = new ArrayList<JobExecutionLog>();
            lightPositionReader = 0;
        }
        
        List<JobExecutionLog> extractJobExecutionIds = extractLogs(remainReader, lightPositionReader, NO_LIMIT, false, true, null);

        if (extractJobExecutionIds != null) {
            // An execution started in an earlier pass and ended in this one arrives as a new entry
            // with the same id. It is folded into the last known entry, which takes its end date
            // and log.
            if (listIds.size() > 0 && extractJobExecutionIds.size() > 0) {
                JobExecutionLog lastFromPrevious = listIds.get(listIds.size() - 1);
                JobExecutionLog firstFromNext = extractJobExecutionIds.get(0);
                if (lastFromPrevious.getId() != null && firstFromNext.getId() != null && lastFromPrevious.getId().equals(firstFromNext.getId())) {
                     extractJobExecutionIds.remove(0);
                     lastFromPrevious.setEndDate(firstFromNext.getEndDate());
                     lastFromPrevious.setLog(firstFromNext.getLog());
                }
            }
            listIds.addAll(extractJobExecutionIds);
        }
        return extractJobExecutionIds;
    }

    public List<JobExecutionLog> getListIds() {
        return Collections.unmodifiableList(listIds);
    }

    /**
     * Writes the log lines of the given job execution into the writer.
     */
    public synchronized void readLog(CountBufferedReader analyzeReader, Writer logWriter, String jobExecutionId) throws IOException {
        JobExecutionLog jobExecutionLog = hashIds.get(jobExecutionId);
        if (jobExecutionLog != null) {
            // Full pass from the execution's stored offset that stops after one execution; the
            // reader must be freshly opened.
            extractLogs(analyzeReader, jobExecutionLog.getStartPosition(), 1, true, true, logWriter);
        }
    }

    /**
     * parseAllData selects the full or the light cursor and whether text is collected, and reset
     * zeroes that cursor first. countToRetrieve caps how many executions are collected, and
     * logsWriter receives each marker and content line. Returns the executions met in this call,
     * or null when reader is null.
     */
    private List<JobExecutionLog> extractLogs(CountBufferedReader reader, long startPosition, int countToRetrieve, boolean parseAllData, boolean reset, Writer logsWriter) throws IOException {
        
        if (reader != null) {
            
            SimpleDateFormat sdfLogJob = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            
            JobExecutionLog currentLogBean = null;
            long position = 0L;
            long tempPosition = 0L;
            long previousPosition = 0L;
            writerHasToAddCr = false;
            
            if (parseAllData) {
                if(reset) allDataPositionReader = 0L;
                tempPosition = allDataPositionReader;
            } else {
                if(reset) lightPositionReader = 0L;
                tempPosition = lightPositionReader;
            }

            // A positive startPosition is absolute. With a nonzero cursor only the forward gap is
            // skipped, and nothing is skipped if startPosition is behind the cursor; otherwise the
            // reader skips from zero.
            if (startPosition > 0L) {
                if(tempPosition > 0L) {
                    if (startPosition - tempPosition > 0) {
                        reader.skip(startPosition - tempPosition);
                    }
                } else {
                    reader.skip(startPosition);
                }
                position = startPosition;
            } else {
                 // Without a start offset, a light pass resumes at its cursor and restores the
                 // execution the previous pass left open.
                 if(!parseAllData) {
                     position = tempPosition;
                     reader.skip(position);
                     currentLogBean = previousLogBean;
                 }
            }

            List<JobExecutionLog> listJobExecIds = new ArrayList<JobExecutionLog>();
            
            String logPartRegexpExpression = "(\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}).*jobExecutionId=(\\w+)";

            Pattern pattern = Pattern.compile(logPartRegexpExpression);

            int groupDate = 1;
            int groupJobExecutionId = 2;
            
            String line = null;
            
            String commentMaxLength = "to see the complete log, please change the property 'scheduler.conf.uiJobExecutionLog.maxDisplayedLength' in file 'configuration.properties' or read manually the file located at : " + reader.getFilePath() + "";
            
            // Holds the current execution's text, capped at the configured length, with
            // commentMaxLength appended when the text is cut.
            LimitedLengthStringBuilder sbLog = new LimitedLengthStringBuilder(jobExecutionLogMaxDisplayedLength, commentMaxLength);
            boolean endForced = false;
            boolean waitForEnd = false;
            
            // While endForced is set, the last line is handled again without reading, so a STARTED
            // line that closed the previous execution then opens its own.
            while (endForced || (line = reader.readLine()) != null) {
                
                if (line.startsWith("### Job STARTED") && !waitForEnd) {
                    
                    if(countToRetrieve > 0 && listJobExecIds.size() >= countToRetrieve) break;
                    
                    currentLogBean = new JobExecutionLog();
                    waitForEnd = true;

                    Matcher matcher = pattern.matcher(line);
    
                    // A STARTED line without a timestamp and id still opens an execution, but that
                    // execution gets no id or offset and is not stored.
                    if (matcher.find()) {
                        String dateStr = matcher.group(groupDate);
                        Date date = null;
    
                        try {
                            date = sdfLogJob.parse(dateStr);
                        } catch(Exception e) {
                            log.warn(e.getMessage() + " when parsing string date '" + dateStr + "'", e);
                        }
                        currentLogBean.setStartDate(date);
    
                        String jobExecutionId = matcher.group(groupJobExecutionId);
    
                        currentLogBean.setId(jobExecutionId);
                        
                        
                        
                        // On a forced reprocess, position already lies past this line, so the
                        // offset before it is used.
                        if(endForced) {
                            currentLogBean.setStartPosition(previousPosition);
                        } else {
                            currentLogBean.setStartPosition(position);
                        }
    
                        storeNewLog(listJobExecIds, currentLogBean, false);
    
                        if (parseAllData) {
                            currentLogBean.setLog("");
                        }
    
                    }
                    
                    addToWriter(logsWriter, line);
                    
                    endForced = false;
                    
                    previousLogBean = currentLogBean;
                    
                } else if ((line.startsWith("### Job STARTED") && waitForEnd) || line.startsWith("### Job ENDED") || line.startsWith("### Job STOPPED")) {
                    
                    // a new start while waiting for an end closes the current execution, the line is then handled again
                    endForced = line.startsWith("### Job STARTED") && waitForEnd;
                    
                    waitForEnd = false;
                    
                    boolean storeLog = false;
                    boolean storeOnlyHash = false;
                    
                    // An end with no open execution, whose start lay before this pass, gets a new
                    // bean that is stored below.
                    if (currentLogBean == null) {
                        currentLogBean = new JobExecutionLog();
                        storeLog = true;
                    } else if (currentLogBean.getId() == null) {
                        storeOnlyHash = true;
                    }
                    
                    
                    
                    // ENDED SUCCESSFULLY gives OK and ENDED WITH ERROR gives ERROR. STOPPED, any
                    // other ENDED text and a forced end all give WARNING.
                    if(line.startsWith("### Job ENDED SUCCESSFULLY")) {
                        currentLogBean.setStatus(LogStatus.OK);
                    } else if(line.startsWith("### Job ENDED WITH ERROR")) {
                        currentLogBean.setStatus(LogStatus.ERROR);
                    } else {
                        currentLogBean.setStatus(LogStatus.WARNING);
                    }
                    
                    if (parseAllData) {
                        currentLogBean.setLog(sbLog.toString());
                        currentLogBean.setRealLength(sbLog.realLength());
                    }
                    
                    
                    if(countToRetrieve > 0 && listJobExecIds.size() < countToRetrieve) {
                        sbLog.clear();
                    }
                    
                    // A forced end has no timestamp or id of its own, so the end date stays unset.
                    if (!endForced) {
                        
                        Matcher matcher = pattern.matcher(line);
                        
                        if (matcher.find()) {
                            String dateStr = matcher.group(groupDate);
                            Date date = null;
        
                            try {
                                date = sdfLogJob.parse(dateStr);
                            } catch(Exception e) {
                                log.warn(e.getMessage() + " for string '" + dateStr + "'", e);
                            }
                            currentLogBean.setEndDate(date);
                            
                            String jobExecutionId = matcher.group(groupJobExecutionId);
        
                            currentLogBean.setId(jobExecutionId);
                            
                            // The start offset comes from the bean already indexed under this id,
                            // or 0 if none is known.
                            if (storeLog) {
                                JobExecutionLog knownLogBean = hashIds.get(jobExecutionId);
                                currentLogBean.setStartPosition(knownLogBean != null ? knownLogBean.getStartPosition() : 0L);
                            }
                            
                        }
                    }
                    
                    if (storeLog) {
                        storeNewLog(listJobExecIds, currentLogBean, storeOnlyHash);
                    }
                    previousLogBean = null;

                    addToWriter(logsWriter, line);
                    
                    // The offset after this end line becomes the saved cursor, so the next call on
                    // the same reader resumes here.
                    if(countToRetrieve > 0 && listJobExecIds.size() >= countToRetrieve) {
                        position = reader.getCountChars();
                        break;
                    }
                    
                } else if (parseAllData) {
                    // Text before any STARTED line is kept under an id-less bean, which enters the
                    // returned list but not hashIds.
                    if (currentLogBean == null) {
                        currentLogBean = new JobExecutionLog();
                        storeNewLog(listJobExecIds, currentLogBean, false);
                    }
                    if(sbLog.length() > 0) {
                        sbLog.append("\n" + line);
                    } else {
                        sbLog.append(line);
                    }
                    addToWriter(logsWriter, line);
                }
                
                // previousPosition keeps the offset before the line just handled, which a forced
                // reprocess uses.
                previousPosition = position;
                position = reader.getCountChars();
            }
            
            if (parseAllData) {
                allDataPositionReader = position;
            } else {
                lightPositionReader = position;
            }

            // An execution still open at end of file keeps the text read so far.
            if (parseAllData && currentLogBean != null && sbLog != null && waitForEnd) {
                currentLogBean.setLog(sbLog.toString());
            }
            return listJobExecIds;
        }
        return null;
    }

    /**
     * Puts a newline before every line that follows the first non-empty one, so the output has no
     * trailing newline and leading empty lines add nothing.
     */
    private void addToWriter(Writer logsWriter, String line) throws IOException {
        if(logsWriter != null && line != null) {
            if(writerHasToAddCr) {
                logsWriter.write("\n");
            }
            logsWriter.write(line);
            if(!writerHasToAddCr && line.length() > 0) {
                writerHasToAddCr = true;
            }
        }
    }

    /**
     * With storeOnlyHash the bean is indexed but not listed. Id-less beans are listed but not
     * indexed.
     */
    private void storeNewLog(List<JobExecutionLog> listJobExecIds,JobExecutionLog currentId, boolean storeOnlyHash) {
        if(!storeOnlyHash) {
            listJobExecIds.add(currentId);
        }
        if(currentId.getId() != null){
            hashIds.put(currentId.getId(), currentId);
        }
    }
    
    public JobExecutionLog getJobExecutionLog(String jobExecutionId) {
        return hashIds.get(jobExecutionId);
    }

    /**
     * On each Enter it reopens the file and runs one light pass. The parser keeps its cursor, so
     * each pass reads only what follows the last one.
     */
    public static void main(String[] args) {
        try {
            String filePath = "/home/jdoe/Talend/Administrator/archiveJobs/task_10/task_10_OUT_ERR_ALL_EXEC.log";

            JobExecutionLogParser jobExecutionLogParser = new JobExecutionLogParser();
            Scanner in = new Scanner(System.in);
            while (true) {

                CountBufferedReader countBufferedReader = new CountBufferedReader(filePath);
                try {
                    jobExecutionLogParser.extractRemainingsJobExecutionId(countBufferedReader);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (countBufferedReader != null) {
                        countBufferedReader.close();
                    }
                }

                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println("Waiting for Enter key...");
                in.nextLine();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
