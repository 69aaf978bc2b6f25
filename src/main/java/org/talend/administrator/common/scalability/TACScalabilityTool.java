/*
 * Load-test harness that, when enabled, simulates studio clients calling the license check. One
 * background thread replays bursts of login checks after random pauses, while the calling thread
 * fires a set number of pings spread across each minute on a fixed pool. Alternative paths time
 * sequential and concurrent user listing. Tuning values come from system properties read once in
 * the static block. A single lazily created instance owns the thread pool: start builds it before
 * the base class starts, and stop shuts it down.
 */
package org.talend.administrator.common.scalability;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.scalability.ScalabilityTool;
import org.talend.commons.utils.tracer.StatisticsTracer;

public class TACScalabilityTool extends ScalabilityTool 
{
	/**
	 * Number of pings per minute simulated by simulateStudiosPing. The studioPingCount system
	 * property overrides it.
	 */
	private static int studioPingCount = 18;
	
	private static Logger log = Logger.getLogger(TACScalabilityTool.class);
	
	private StatisticsTracer timerTasksSequential = StatisticsTracer.getTracer("getTasksSequential");
	private StatisticsTracer timerUsersSequential = StatisticsTracer.getTracer("getUsersSequential");

	private StatisticsTracer timerTasksConcurrent = StatisticsTracer.getTracer("getTasksConcurrent");
	private StatisticsTracer timerUsersConcurrent = StatisticsTracer.getTracer("getUsersConcurrent");

	private static TACScalabilityTool instance;

	private static boolean scalabilityStartBool = false;
	
	/**
	 * These defaults are kept when a system property is missing or not an integer.
	 */
	private static int businessModuloDisplay= 100;
	private static int businessConcurrentExecs = 10;
	private static int businessSequentialExecs = 10;

	private ThreadPoolExecutor threadPool;

	
	
	static Random random = new Random(System.currentTimeMillis());
	
	static {
		// Boolean.parseBoolean returns false for a missing property, so the tool stays off unless
		// the value is true, ignoring case.
		String systemPropertyStartBool = System.getProperty("scalabilityEnabledBool");
		scalabilityStartBool = Boolean.parseBoolean(systemPropertyStartBool);
		System.out.println("System property \"scalabilityEnabledBool\" with value '" + systemPropertyStartBool + "' used.");

		String systemPropertyModuloDisplay = System.getProperty("businessDisplayModulo");
		try
		{
			// Integer.parseInt(null) throws NumberFormatException, so an unset property ends up in
			// the catch block, which prints the kept default to stderr.
			businessModuloDisplay = Integer.parseInt(systemPropertyModuloDisplay);
			System.out.println("System property \"businessDisplayModulo\" with value '" + systemPropertyModuloDisplay + "' used.");
		}
		catch (NumberFormatException e)
		{
			System.err.println("Can't parse the system property \"businessDisplayModulo\" with value '" + systemPropertyModuloDisplay + "', default value " + businessModuloDisplay + " will be used" );
		}

		String systemPropertyBusinessConcurrentExecs = System.getProperty("businessConcurrentExecs");
		try
		{
			businessConcurrentExecs = Integer.parseInt(systemPropertyBusinessConcurrentExecs);
			System.out.println("System property \"businessConcurrentExecs\" with value '" + systemPropertyBusinessConcurrentExecs + "' used.");
		}
		catch (NumberFormatException e)
		{
			System.err.println("Can't parse the system property \"businessConcurrentExecs\" with value '" + systemPropertyBusinessConcurrentExecs + "', default value " + businessConcurrentExecs + " will be used" );
		}

		String systemPropertyBusinessSequentiallyExecs = System.getProperty("businessSequentiallyExecs");
		try
		{
			businessSequentialExecs = Integer.parseInt(systemPropertyBusinessSequentiallyExecs);
			System.out.println("System property \"businessSequentiallyExecs\" with value '" + systemPropertyBusinessSequentiallyExecs + "' used.");
		}
		catch (NumberFormatException e)
		{
			System.err.println("Can't parse the system property \"businessSequentiallyExecs\" with value '" + systemPropertyBusinessSequentiallyExecs + "', default value " + businessSequentialExecs + " will be used" );
		}

		String key = "studioPingCount";
		String systemPropertyStudioPingCount = System.getProperty(key);
		try
		{
			studioPingCount = Integer.parseInt(systemPropertyStudioPingCount);
			System.out.println("System property \"" + key + "\" with value '" + systemPropertyStudioPingCount + "' used.");
		}
		catch (NumberFormatException e)
		{
			System.err.println("Can't parse the system property \"" + key + "\" with value '" + systemPropertyStudioPingCount + "', default value " + studioPingCount + " will be used" );
		}
	}

	public static TACScalabilityTool getInstance()
	{
		// Lazy creation. The constructor reads businessModuloDisplay, which the static block has
		// already set.
		if(instance==null)
		{
			instance = new TACScalabilityTool();
		}
		return instance;
	}
	
	private TACScalabilityTool()
	{
		super("TAC");

		timerTasksSequential.setModuloPrint(businessModuloDisplay);
		timerUsersSequential.setModuloPrint(businessModuloDisplay);
	
		timerTasksConcurrent.setModuloPrint(businessModuloDisplay);
		timerUsersConcurrent.setModuloPrint(businessModuloDisplay);
	}
	
	@Override
	public void runProcesses()
	{
		// With this flag true, only the license-check simulation runs. simulateStudiosPing stays
		// in its loop until the thread is interrupted.
		boolean simulateCheckLicense = true;
		
		if(simulateCheckLicense)
		{
			simulateStudiosLogin();
			simulateStudiosPing(studioPingCount);
			try {
				this.wait();
			} catch (InterruptedException e) {
				this.stop();
			}			
		}
		else
		{
			runSequentially();
			runConcurrently();
		}
	}

  private void simulateStudiosLogin() {
    new Thread("simulateStudiosLogin") {
      @Override
      public void run() {
        // Loops until interrupted. Each pass waits 0 to 119 whole seconds (37 gives 37000 ms),
        // then performs nine timed checks in a row.
        while (true) {
          try {
            int secondsToWait = random.nextInt(120);
            int timeToWait = secondsToWait * 1000;
            Thread.sleep(timeToWait);
          } catch (InterruptedException e) {
            break;
          }

          // dummy method to simulate 9 calls to check license at login
          String timerId = "tracerCheckLicense, ctxt=simulateStudiosLogin_ALL, thread=" + Thread.currentThread().getId();
          // The id includes the thread id so that concurrent callers get separate tracers.
          // Removing the tracer after printing keeps tracers from piling up across iterations.
          StatisticsTracer tracerCheckLicense = StatisticsTracer.getTracer(timerId);
          tracerCheckLicense.start();
          for (int i = 0; i < 9; i++) {
            String contextInfo = "simulateStudiosLogin_step" + i;
            callCheckLicenseSync(contextInfo);
          }
          tracerCheckLicense.stop();
          tracerCheckLicense.print();
          StatisticsTracer.removeTracer(timerId);
        }
      }
    }.start();
  }

  private void callCheckLicenseSync(String contextInfo) {
    String timerId = "tracerCheckLicense, ctxt=" + contextInfo + ", thread=" + Thread.currentThread().getId();
    StatisticsTracer tracerCheckLicense = StatisticsTracer.getTracer(timerId);
    tracerCheckLicense.start();
    try
    {
      // A BusinessException is printed and the timer still stops, so failed checks are timed too.
      LicenseUtil.getInstance().checkLicense();
    } catch (BusinessException e)
    {
      e.printStackTrace();
    }
    tracerCheckLicense.stop();
    tracerCheckLicense.print();
    StatisticsTracer.removeTracer(timerId);
  }

  private void callCheckLicenseAsync(final String contextInfo) {
    Runnable checkLicenseCommand = new Runnable() {
      
      @Override
      public void run() {
        callCheckLicenseSync(contextInfo);
      }
    };
    
    // threadPool must already have been built by intializePool.
    threadPool.execute(checkLicenseCommand);
  }

  private void launchNOperationsAllSseconds(int n, int seconds, String contextInfo) {
    int timesMs[] = new int[n*2]; // twice the array to simplify the loop handling
    Arrays.sort(timesMs);
    
    for (int i = 0; i < n; i++) {
      // get the start of the interval
      int nextInt = random.nextInt(60 *1000);
      // Each offset is a millisecond within a one-minute cycle, from 0 to 59999.
      timesMs[i] = nextInt;
      if (seconds < 60) {
        // get the end of the interval, if there any
        int next = nextInt + seconds;
        if (next >= 60) {
          next -= 60; // round to the next minute
        }
        timesMs[i+1] = next;
      }
    }
    
    // The pool gets one thread per scheduled ping, so all n checks due in the same tick can run at
    // once.
    intializePool(n);
    
    int time =0;
    // each 100ms, do
    try
    {
      for (;;) {
        Thread.sleep(100);
        time+=100;
        // call ping
        for (int i = 0; i < n; i++) {
          // Fires every offset that falls in the last 100 ms window. Offset 12345 fires on the
          // tick where time reaches 12400, since 12300 <= 12345 < 12400.
          if (timesMs[i] >= time-100 && timesMs[i] < time) {
            // do the ping now
            callCheckLicenseAsync(contextInfo + "_time=" + timesMs[i]);
          }
        }
        // if time > 60s reset
        if (time > (60 *1000)) {
          // The reset happens once time passes 60000, so each offset fires once per cycle of about
          // a minute.
          time = 0;
        }
      }
    }
    catch (InterruptedException e)
    {
      // just be gracious and exit
      return;
    }
  }

  private void simulateStudiosPing(int n) {
    // With 60 seconds the interval-end branch is skipped, which leaves n random ping times per
    // minute.
    launchNOperationsAllSseconds(n, 60, "simulateStudiosPing");
  }
	
	private void runSequentially() {
		try
		{
			// The first exception ends the whole loop and is logged as a warning.
			for(int i=0;i<businessSequentialExecs;i++)
			{
				timerUsersSequential.start();
				UserHelper.getInstance().listUsers(true);
				timerUsersSequential.stop();
			}
		}
		catch (Exception e)
		{
			log.warn("Error when running process to test the scalability: " + e.getMessage());
		}
	}
	
	private void runConcurrently() {
		// barrierStart holds every task until all businessConcurrentExecs tasks are ready, so the
		// listUsers calls start together. barrierEnd has one extra party for this thread, which
		// waits until every task finishes.
		CyclicBarrier barrierStart = new CyclicBarrier(businessConcurrentExecs);
		CyclicBarrier barrierEnd = new CyclicBarrier(businessConcurrentExecs+1);

		Runnable commandStandardUsersConcurrent = new Runnable(){
			public void run() {
				try {
					barrierStart.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				timerUsersConcurrent.start();
				UserHelper.getInstance().listUsers(true).size();
				timerUsersConcurrent.stop();
				
				try {
					barrierEnd.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		Runnable command = null;
		
			command = commandStandardUsersConcurrent;
		
		// Needs at least businessConcurrentExecs pool threads, or barrierStart never trips. start
		// sizes the pool to exactly that number.
		for(int i=0;i<businessConcurrentExecs;i++)
		{
			threadPool.execute(command);
		}
		
		try {
			barrierEnd.await();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startIfEnabled() {
		// Starts only if the scalabilityEnabledBool system property was true when the class
		// loaded.
		if(scalabilityStartBool)
		{
			start();
		}
	}
	

	public void start() {
    // The pool is built before the base class starts, so tasks submitted afterwards have threads
    // to run on.
    intializePool(businessConcurrentExecs);
		super.start();
	}

	public void stop() {
		super.stop();
		// shutdownNow interrupts pool threads that are still running checks.
		threadPool.shutdownNow();
	}

	
  private void intializePool(int poolSize) {
    if (threadPool != null) {
      // The previous pool is shut down gracefully, letting its queued tasks finish, before a new
      // one replaces it.
      threadPool.shutdown();
    }
    
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize,  new ThreadFactory() {
		  ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
			public Thread newThread(Runnable r) {
			  Thread newThread = defaultThreadFactory.newThread(r);
			  newThread.setName(TACScalabilityTool.class.getSimpleName() + "_" + newThread.getName());
				return newThread;
			}
		});
  }

	/**
	 * Returns a value from 0 to n-1 from the shared Random.
	 */
	static synchronized int getNextValue(int n)
	{
		return random.nextInt(n);
	}

	public static void main(String[] args) {
		// The command-line entry point starts the tool whatever scalabilityEnabledBool says.
		getInstance().start();
	}
}
