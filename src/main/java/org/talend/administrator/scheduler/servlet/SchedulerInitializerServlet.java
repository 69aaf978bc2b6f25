/*
 * Servlet that ties the scheduler's lifetime to the web application. On init it hands the
 * SchedulerInitializer singleton the application root path and every servlet init parameter, and
 * then starts it. On destroy it asks the scheduler to shut down and blocks until the shutdown has
 * finished.
 */
package org.talend.administrator.scheduler.servlet;

import java.io.File;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.business.SchedulerInitializer;

/**
 * Starts the scheduler when the servlet is initialized and shuts it down when it is destroyed.
 *
 */
public class SchedulerInitializerServlet extends HttpServlet {

  private static Logger log = Logger.getLogger(SchedulerInitializerServlet.class);
  private static final long serialVersionUID = 7810047589872243916L;

  @Override
  public void init(ServletConfig cfg) throws ServletException {
    SchedulerInitializer schedulerInitializer = SchedulerInitializer.getInstance();
    // The root path gets a trailing separator. Because it is set before the loop below, an init
    // parameter named root-app-path would replace it.
    schedulerInitializer.setInitParameter("root-app-path", new File(cfg.getServletContext().getRealPath("/")).getPath() + File.separator);

    //load the servlet init parameters
    Enumeration<String> en = cfg.getInitParameterNames();
    while (en.hasMoreElements()) {
      String parameter = en.nextElement();
      schedulerInitializer.setInitParameter(parameter, cfg.getInitParameter(parameter));
    }

    super.init(cfg);

    // Parameters must all be set before initialize runs. A failed start is only logged, so the
    // servlet still comes into service.
    try {
      //Start scheduler
      schedulerInitializer.initialize(false);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  @Override
  public void destroy() {
    //shutdown the scheduler
    SchedulerInitializer.getInstance().shutdown();

    // Polls once a second. An interrupt is logged and the wait goes on, so destroy returns only
    // once isShuttingDown reports false.
    while (SchedulerInitializer.getInstance().isShuttingDown()) {
      //Wait until the shutdown is complete
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        log.warn(e.getMessage());
      }
    }

    super.destroy();
  }

}
