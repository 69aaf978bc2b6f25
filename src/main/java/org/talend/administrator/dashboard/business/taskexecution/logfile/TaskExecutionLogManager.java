/*
 * Manages the log files written for remote job executions, one file per execution id and log TYPE,
 * in a directory under the configured logs root. A single lazily created instance caches one
 * appending FileWriter per key in a concurrent map. writeMessage gets that writer through
 * getWriter, which opens it on first use, then writes and flushes. Each keyed operation takes a
 * per-key lock from Locker and releases it in a finally block, and an interrupted wait is rethrown
 * as SystemException. close(String) closes and forgets one execution's writers, while close()
 * closes every cached writer.
 */
package org.talend.administrator.dashboard.business.taskexecution.logfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.business.job.logs.CountBufferedReader;
import org.talend.administrator.scheduler.business.job.logs.JobExecutionLogParser;
import org.talend.commons.utils.threading.Locker;
import org.talend.utils.io.FilesUtils;

public class TaskExecutionLogManager {
	
	/**
	 * These labels are passed to waitForLock together with the key. unlock takes only the key, so
	 * the key decides who waits and the label only names the operation.
	 */
	private static final String LOCK_GET_WRITER = TaskExecutionLogManager.class.getSimpleName() + ".getWriter()";

	private static final String LOCK_GET_READER = TaskExecutionLogManager.class.getSimpleName() + ".getReader()";

	private static final String LOCK_GET_LOG_PARSER = TaskExecutionLogManager.class.getSimpleName() + ".getLogParser()";

	private static final String LOCK_CLEAR_LOGS = TaskExecutionLogManager.class.getSimpleName() + ".clearLogs()";

	private static final String LOCK_WRITE_MESSAGE = TaskExecutionLogManager.class.getSimpleName() + ".writeMessage()";

	private static final String LOCK_CREATE_READER = TaskExecutionLogManager.class.getSimpleName() + ".createReader()";

	/**
	 * Created on the first call to getInstance. Because that method is synchronized, concurrent
	 * first calls still produce one instance.
	 */
	private static TaskExecutionLogManager instance;

	private static Logger log = Logger.getLogger(TaskExecutionLogManager.class);
	
	private static final Class<TaskExecutionLogManager> THAT = TaskExecutionLogManager.class;

	private static final String LOG_EXT = ".log";

	/**
	 * Holds one open writer per execution id and type. getWriter adds entries and close(String)
	 * removes them.
	 */
	private Map<ExecutionLogKey, WriterContainer> writers = new ConcurrentHashMap<ExecutionLogKey, WriterContainer>();

	private Map<ExecutionLogKey, JobExecutionLogParser> logParsers = new HashMap<ExecutionLogKey, JobExecutionLogParser>();

	/**
	 * A per-key lock shared by reader creation, writer lookup and message writing.
	 */
	private Locker<ExecutionLogKey, ExecutionLogKey> locker = new Locker<ExecutionLogKey, ExecutionLogKey>();

	private boolean debugMode = false;

	public static synchronized TaskExecutionLogManager getInstance() {
		if (instance == null) {
			instance = new TaskExecutionLogManager();
		}
		return instance;
	}
	
	/**
	 * The kinds of log file. fileInfo becomes the file name prefix in buildFilePath.
	 */
	public enum TYPE {
			
		RESUMING("resuming");
		
		private String fileInfo;

		private TYPE(String fileInfo) {
			this.fileInfo = fileInfo;
		}

		public String getFileInfo() {
			return fileInfo;
		}
		
	};

	private TaskExecutionLogManager(){
	}

	/**
	 * Opens a new counting reader on the log file for the id and type, or returns null when the
	 * file does not exist yet. The caller owns the reader and must close it. The existence check
	 * and the open both happen while the key's lock is held.
	 */
	public CountBufferedReader createReader(String idRemoteJobExecution, TYPE type) throws IOException {
		ExecutionLogKey executionLogKey = new ExecutionLogKey(idRemoteJobExecution, type);
		try {
			locker.waitForLock(executionLogKey, LOCK_CREATE_READER); 

            String filePath = buildFilePath(idRemoteJobExecution, type);
	        
	    	File file = new File(filePath);
	    	if (!file.exists()) {
	    		return null;
	    	}

			return new CountBufferedReader(filePath);
		} catch (InterruptedException e) {
			throw new SystemException(e);
		}finally {
			locker.unlock(executionLogKey);
		}
	}

	/**
	 * Returns the cached writer for the key, creating and caching an appending one on first use. A
	 * null type is rejected with IllegalArgumentException.
	 */
	private Writer getWriter(String idRemoteJobExecution, TYPE type) throws IOException {
        ExecutionLogKey executionLogKey = new ExecutionLogKey(idRemoteJobExecution, type);
        try {
			locker.waitForLock(executionLogKey, LOCK_GET_WRITER);
			if (type == null) {
				throw new IllegalArgumentException("type can't be null");
			}
	
	        WriterContainer writerContainer = writers.get(executionLogKey);
	        // When debug mode is on, the cached writer is closed and dropped so that a fresh
	        // FileWriter is opened for this call.
	        if (debugMode && writerContainer != null) {
	        	writerContainer.close();
	        	writerContainer = null;
	        }
	        if (writerContainer == null) {
	        	writerContainer = new WriterContainer(idRemoteJobExecution, type);
	        	writers.put(executionLogKey, writerContainer);
	        }
	        
	        return writerContainer.getWriter();
		} catch (InterruptedException e) {
			throw new SystemException(e);
		}finally {
			locker.unlock(executionLogKey);
		}
	}

	public void clearLogs(final String idRemoteJobExecution, final boolean keepLastExecOnly) {
	}

	/**
	 * Appends the message to the log file of the given type and flushes it.
	 * @param idRemoteJobExecution
	 * @param type
	 * @param message
	 * @throws IOException 
	 */
	public void writeMessage(String idRemoteJobExecution, TYPE type, String message) throws IOException {
		ExecutionLogKey executionLogKey = new ExecutionLogKey(idRemoteJobExecution, type);
		try {
			locker.waitForLock(executionLogKey, LOCK_WRITE_MESSAGE);

			Writer writer = getWriter(idRemoteJobExecution, type);
			writer.write(message);
			// The writer stays open between messages, so flushing here makes each message reach
			// the file right away for readers opened by createReader.
			writer.flush();
		} catch (InterruptedException e) {
			throw new SystemException(e);
		}finally {
			locker.unlock(executionLogKey);
		}
	}

	/**
	 * Builds root/id/prefix_id.log. With root /logs, id abc and RESUMING the result is
	 * /logs/abc/resuming_abc.log on a system whose separator is /. A null type throws
	 * NullPointerException when getFileInfo is called.
	 */
	public static String buildFilePath(String idRemoteJobExecution, TYPE type) {
		return TaskExecutionPathBuilder.buildExecutionLogDirPath(idRemoteJobExecution) + File.separator + type.getFileInfo() + "_" + idRemoteJobExecution + LOG_EXT;
	}

	/**
	 * Closes and forgets the writers of one execution for every TYPE. getWriter creates a writer
	 * when none is cached, so a type never written to still has its file opened and closed here.
	 * Failures are logged as warnings, and the map entry is removed either way, so a later write
	 * opens the file again in append mode.
	 */
	public void close(String idRemoteJobExecution) {
		TYPE[] values = TYPE.values();
		for (int i = 0; i < values.length; i++) {
			TYPE type = values[i];
			try {
				Writer writer = getWriter(idRemoteJobExecution, type);
				writer.close();
			}
			catch (Throwable t) {
				log.warn(t.getMessage(), t);
			}
			ExecutionLogKey executionLogKey = new ExecutionLogKey(idRemoteJobExecution, type);
			writers.remove(executionLogKey);
		}
	}

	/**
	 * Closes every cached writer, logging any IOException and moving on. The map entries are left
	 * in place.
	 */
	public void close() {
		Collection<WriterContainer> values = writers.values();
		for (WriterContainer writer : values) {
			try {
				writer.close();
			} catch (IOException e) {
				log.warn(e);
			}
		}
	}

	/**
	 * A map and lock key that pairs an execution id with a TYPE. Equality and hash cover the
	 * enclosing manager as well as both fields, and both fields may be null.
	 */
	class ExecutionLogKey {
		
		private String idRemoteJobExecution;
		
		private TYPE type;
		
		public ExecutionLogKey(String idRemoteJobExecution, TYPE type) {
			this.idRemoteJobExecution = idRemoteJobExecution;
			this.type = type;
		}

		public String getidRemoteJobExecution() {
			return idRemoteJobExecution;
		}

		public void setidRemoteJobExecution(String idRemoteJobExecution) {
			this.idRemoteJobExecution = idRemoteJobExecution;
		}

		public TYPE getType() {
			return type;
		}

		public void setType(TYPE type) {
			this.type = type;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((idRemoteJobExecution == null) ? 0 : idRemoteJobExecution.hashCode());
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ExecutionLogKey other = (ExecutionLogKey) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (idRemoteJobExecution == null) {
				if (other.idRemoteJobExecution != null)
					return false;
			} else if (!idRemoteJobExecution.equals(other.idRemoteJobExecution))
				return false;
			if (type == null) {
				if (other.type != null)
					return false;
			} else if (!type.equals(other.type))
				return false;
			return true;
		}

		private TaskExecutionLogManager getOuterType() {
			return TaskExecutionLogManager.this;
		}
		
	}

	/**
	 * Holds one writer, opened when the container is constructed. Any failure to open it surfaces
	 * from the constructor.
	 */
	class WriterContainer {

		private Writer writer;

		public WriterContainer(String idRemoteJobExecution, TYPE type) throws IOException {
			this.writer = createWriter(idRemoteJobExecution, type, true);
		}

		public void close() throws IOException {
			writer.close();
		}
		
        private Writer createWriter(String idRemoteJobExecution, TYPE type, boolean append) throws IOException {
        	String filePath = buildFilePath(idRemoteJobExecution, type); 
            // Creates any missing folders on the path before the writer opens the file.
            FilesUtils.createFoldersIfNotExists(filePath, true);
            // Append mode keeps earlier content, so reopening after close(String) continues the
            // same file.
            return new FileWriter(filePath, true);
        }

        public Writer getWriter() {
			return writer;
		}
		
	}
		
	/**
	 * Holds a reader, opened at construction, on the RESUMING log of the given execution.
	 */
	class ReaderContainer {

		private CountBufferedReader reader;

		public ReaderContainer(String idRemoteJobExecution, TYPE type) throws IOException {
			this.reader = createReader(idRemoteJobExecution, TYPE.RESUMING);
		}

		public void close() throws IOException {
			if (reader != null) {
				reader.close();
			}
		}
		
        /**
         * Unlike the outer createReader, this opens the file without first checking that it
         * exists.
         */
        public CountBufferedReader createReader(String idRemoteJobExecution, TYPE type) throws IOException {
    		ExecutionLogKey executionLogKey = new ExecutionLogKey(idRemoteJobExecution, type);
    		try {
    			locker.waitForLock(executionLogKey, LOCK_CREATE_READER); 

    	        String filePath = buildFilePath(idRemoteJobExecution, type);
				return new CountBufferedReader(filePath);
    		} catch (InterruptedException e) {
    			throw new SystemException(e);
    		}finally {
    			locker.unlock(executionLogKey);
    		}
		}

		public CountBufferedReader getReader() {
			return reader;
		}
		
	}

}
