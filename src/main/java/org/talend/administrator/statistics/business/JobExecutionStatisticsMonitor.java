/*
 * Listens on statisticsPort for one statistics connection from a running job and feeds each line
 * it reads into the RealtimeJobDataModel for its task execution history id. run waits for a
 * client, closes the server socket once accept returns or fails, and then reads lines until the
 * stream ends or stopThread is set. stopThread may be called from another thread. It sets the
 * volatile flag, closes the server socket while no client is connected to interrupt a blocked
 * accept, and resets the status of each collected IPerformance.
 */
package org.talend.administrator.statistics.business;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.statistics.model.RealtimeJobDataModel;
import org.talend.core.model.process.IPerformance;

public class JobExecutionStatisticsMonitor implements Runnable {
	private static Logger log = Logger.getLogger(JobExecutionStatisticsMonitor.class);

	private volatile boolean stopThread;

	private Set<IPerformance> performanceDataSet = new HashSet<IPerformance>();

	private int statisticsPort;

	private int taskExecutionHistoryId;

	private Socket processSocket = null;

	private ServerSocket serverSock = null;

	public JobExecutionStatisticsMonitor(int statisticsPort, int taskExecutionHistoryId) {
		this.statisticsPort = statisticsPort;
		this.taskExecutionHistoryId = taskExecutionHistoryId;
	}

	@Override
	public void run() {
		while (true) {
			try {
				serverSock = new ServerSocket(statisticsPort);
				// 5 * 60 * 1000 = 300000 ms, so if no job connects within five minutes, accept
				// throws SocketTimeoutException and the monitor stops without reading anything.
				serverSock.setSoTimeout(5 * 60 * 1000);
				if (!stopThread) {
					log.info("Listenning statistics on socket localhost:" + statisticsPort);
					processSocket = serverSock.accept();
				}
			} catch (SocketTimeoutException ste) {
				log.warn("Timeout for waiting statistics data has been reached, statistics read is cancelled.");
				stopThread = true;
			} catch (IOException e) {
				ExceptionHandler.process(e);
				stopThread = true;
			} finally {
				// The server socket is closed whether accept succeeded or failed, which releases
				// the port so no second client is taken while the first one is read.
				try {
					if (serverSock != null) {
						serverSock.close();
					}
				} catch (IOException e) {
					ExceptionHandler.process(e);
				}
			}

			if (processSocket == null && !stopThread) {
				continue;
			}
			if (processSocket != null && !stopThread) {
				try {
					InputStream in = processSocket.getInputStream();
					LineNumberReader reader = new LineNumberReader(new InputStreamReader(in));
					// Reading ends when readLine returns null, because the job closed its side, or
					// when another thread calls stopThread. A line that fails in processLine is
					// logged with its content and skipped, so one bad line does not end the read.
					while (!stopThread) {
						String data = reader.readLine();
						if (data == null) {
							stopThread = true;
						} else {
							try {
								processLine(data);
							} catch (Exception e) {
								log.warn(e.getMessage()
										+ ", data=" + data, e);
							}
						}
					}
					clearStatuses();
				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				} finally {
					try {
						processSocket.close();
					} catch (IOException ioe) {
					}
				}
			}
			break;
		}
	}

	private void clearStatuses() {
		for (IPerformance performance : performanceDataSet) {
			performance.resetStatus();
		}
	}

	public void stopThread() {
		stopThread = true;
		// Closing the server socket only while no client is connected makes a blocked accept
		// throw; run then sets stopThread and exits. Once a client is connected, the read loop
		// checks the flag after its next line instead.
		if (processSocket == null && serverSock != null) {
			try {
				serverSock.close();
			} catch (IOException e) {
				log.warn(e.getMessage());
			}
		}
		clearStatuses();
	}

	/**
	 * The model is fetched for every line, and RealtimeTaskLoader creates it the first time this
	 * task execution history id is seen.
	 */
	private void processLine(String data) {
		RealtimeJobDataModel realtimeJobDataModel = RealtimeTaskLoader.getInstance().getRealtimeJobDataModel(taskExecutionHistoryId);
		realtimeJobDataModel.addRealtimeData(data);
	}

}
