/*
 * Answers whether, and where, an execution server or virtual server id is referenced. It does this
 * by scanning every execution task from ExecutionTaskHelper, or every virtual server from
 * ExecutionVirtualServerHelper, on each call. Nothing is cached, so each method reloads its full
 * list and matches ids by plain int comparison. The static methods are independent and need no
 * call order.
 */
package org.talend.administrator.scheduler.business;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.model.tac.conductor.TalendTrigger;

public final class ExecutionServerChecker {

  /*
   * Constructor
   */
  private ExecutionServerChecker() {
  }

  /**
   * Returns true at the first task whose execution server id equals the argument; tasks with no
   * execution server are skipped.
   */
  public static boolean checkServerIsUsedByTask(int idExecutionServer) {

    // Reloads all tasks on every call; the returned list is only read here.
    List<ExecutionTask> listExecutionTasks =
        ExecutionTaskHelper.getInstance().listExecutionTasks(true, new ApplicationType[0]);

    for (ExecutionTask executionTask : listExecutionTasks) {
      if (executionTask.getExecutionServer() != null) {
        int idExecutionServerTask = executionTask.getExecutionServer().getId();
        if (idExecutionServer == idExecutionServerTask) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Same scan as checkServerIsUsedByTask, except that the argument is matched against each task's
   * virtual server id rather than its execution server id.
   */
  public static boolean checkVirtualServerIsUsedByTask(int idExecutionServer) {

    List<ExecutionTask> listExecutionTasks =
        ExecutionTaskHelper.getInstance().listExecutionTasks(true, new ApplicationType[0]);

    for (ExecutionTask executionTask : listExecutionTasks) {
      if (executionTask.getVirtualServer() != null) {
        int idExecutionServerTask = executionTask.getVirtualServer().getId();
        if (idExecutionServer == idExecutionServerTask) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Collects every task whose execution server id matches, in the order the helper lists them; an
   * empty list, never null, means none matched.
   */
  public static List<ExecutionTask> listTasksUsingExecutionServer(int idExecutionServer) {
    List<ExecutionTask> listExecutionTasks =
        ExecutionTaskHelper.getInstance().listExecutionTasks(true, new ApplicationType[0]);
    List<ExecutionTask> listUsing = new ArrayList<ExecutionTask>();

    int listExecutionTasksListSize = listExecutionTasks.size();
    for (int i = 0; i < listExecutionTasksListSize; i++) {
      ExecutionTask executionTask = listExecutionTasks.get(i);
      if (executionTask.getExecutionServer() != null) {
        int idExecutionServerTask = executionTask.getExecutionServer().getId();
        if (idExecutionServer == idExecutionServerTask) {
          listUsing.add(executionTask);
        }
      }

    }
    return listUsing;
  }

  /**
   * Only FileTrigger entries are examined, and each one is reloaded through TalendTriggerHelper by
   * task id and trigger id before its masks are read.
   */
  public static List<TalendTrigger> listTriggersUsingExecutionServer(int id) {
    List<ExecutionTask> listExecutionTasks =
        ExecutionTaskHelper.getInstance().listExecutionTasks(true, new ApplicationType[0]);
    List<TalendTrigger> listUsing = new ArrayList<TalendTrigger>();

    int listExecutionTasksListSize = listExecutionTasks.size();
    for (int i = 0; i < listExecutionTasksListSize; i++) {
      ExecutionTask executionTask = listExecutionTasks.get(i);
      EList triggers = executionTask.getTriggers();

      for (Object trigger : triggers) {
        if (trigger instanceof FileTrigger) {
          FileTrigger fileTrigger =
              (FileTrigger) TalendTriggerHelper.getInstance().findById(executionTask.getId(),
                  ((FileTrigger) trigger).getId());
          EList fileTriggerMasks = fileTrigger.getFileTriggerMasks();
          for (Object fileTriggerMaskElem : fileTriggerMasks) {
            FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMaskElem;
            ExecutionServer checkFileServer = fileTriggerMask.getCheckFileServer();
            // A trigger is added once per matching mask, so a trigger with two masks that both
            // check files on server 4 appears twice when id is 4.
            if (checkFileServer != null && checkFileServer.getId() == id) {
              listUsing.add(fileTrigger);
            }
          }
        }
      }
    }

    return listUsing;
  }

  /**
   * A virtual server qualifies only when its server list has exactly one entry and that entry has
   * the given id.
   */
  public static List<ExecutionVirtualServer> listVirtualServersUsingOnlyThisExecutionServer(int idExecutionServer) {
    List<ExecutionVirtualServer> listVirtualServers = new ArrayList<ExecutionVirtualServer>();
    List<ExecutionVirtualServer> listExecutionVirtualServers =
        ExecutionVirtualServerHelper.getInstance().listExecutionVirtualServers();
    for (ExecutionVirtualServer virtualServer : listExecutionVirtualServers) {
      List<ExecutionServer> executionServers = virtualServer.getExecutionServers();
      // Together the two size checks admit only single-entry lists: a virtual server with servers
      // [3] matches id 3, while one with [3, 5] is skipped even though it contains 3.
      if (executionServers != null && executionServers.size() <= 1 && executionServers.size() == 1) {
        ExecutionServer executionServer = executionServers.get(0);
        if (executionServer != null && executionServer.getId() == idExecutionServer) {
          listVirtualServers.add(virtualServer);
        }
      }
    }
    return listVirtualServers;
  }

  /**
   * Matches virtual servers that list the given server among any of their entries; null lists,
   * empty lists and null entries are skipped.
   */
  public static List<ExecutionVirtualServer> listVirtualServersUsingThisExecutionServer(int idExecutionServer) {
    List<ExecutionVirtualServer> listVirtualServers = new ArrayList<ExecutionVirtualServer>();
    List<ExecutionVirtualServer> listExecutionVirtualServers =
        ExecutionVirtualServerHelper.getInstance().listExecutionVirtualServers();
    for (ExecutionVirtualServer virtualServer : listExecutionVirtualServers) {
      List<ExecutionServer> executionServers = virtualServer.getExecutionServers();
      if (executionServers != null && executionServers.size() > 0) {
        for(ExecutionServer server : executionServers){
          // The inner loop keeps going after a match, so a virtual server whose list holds server
          // 3 twice is added twice for id 3.
          if (server != null && server.getId() == idExecutionServer) {
            listVirtualServers.add(virtualServer);
          }
        }
      }
    }
    return listVirtualServers;
  }
}
