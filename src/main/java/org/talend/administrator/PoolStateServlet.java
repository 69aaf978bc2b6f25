/*
 * Reports c3p0 pool usage on standard output. Constructing the servlet starts a background thread
 * that prints a timestamped line once a second for each data source in C3P0Registry, giving its
 * busy connection count. The loop runs until destroy clears the shared static running flag.
 */
package org.talend.administrator;

import com.mchange.v2.c3p0.C3P0Registry;
import com.mchange.v2.c3p0.PooledDataSource;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServlet;

public class PoolStateServlet extends HttpServlet {
	
	/**
	 * Shared by every instance and its polling thread. Once it is false, the loop ends at its next
	 * check, and any later exceptions are no longer printed.
	 */
	static boolean running = true; 

	public PoolStateServlet() {

		new Thread("PoolStateServlet") {
			@Override
			public void run() {
				while (running) {
					try {
						Set<PooledDataSource> pooledDataSources = C3P0Registry.allPooledDataSources();
						for (Iterator<PooledDataSource> iterator = pooledDataSources.iterator(); iterator.hasNext();) {
							PooledDataSource pooledDataSource = iterator.next();
							StringBuilder stringBuilder =  new StringBuilder();
							stringBuilder.append(new Date());
							stringBuilder.append(" - datasource ");
							stringBuilder.append(pooledDataSource.getDataSourceName());
							stringBuilder.append(" has ");
							stringBuilder.append(pooledDataSource.getNumBusyConnections());
							stringBuilder.append(" busy connections");
							System.out.println(stringBuilder.toString());
						}
						// An exception thrown before this call skips the pause, so the loop goes
						// round again without waiting.
						sleep(1000);
					} catch (Exception e) {
						if (running) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();

	}

	@Override
	public void destroy() {

		running = false;
		super.destroy();
	}

}
