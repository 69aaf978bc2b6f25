/* Stand-in for the Java program of a job that the Talend CommandLine exports (what the job's launcher
 * <job>/<job>_run.sh runs): CommandLineStandIn writes into the launcher the job's name, version, project and context
 * and, from the job's .item, its sub-jobs (--subjob=startComponent[,checkpoint part reached]) and data flows
 * (--flow=connection,rows). The program prints the job's output (its name, the context parameters, each sub-job and
 * flow); given --resuming_logs_dir_path it writes there the resuming log resuming.log (the CSV columns the TAC's
 * ResumingLogReader reads: JOB_STARTED, a CHECKPOINT per sub-job reached by an OnSubjobOk link, JOB_ENDED, with the
 * run's pid and dates); given --stat_port it sends the statistics lines (job start and end, rows and time of each
 * flow) to that port on localhost; given --resuming_checkpoint_path (.../SUBJOB:startComponent) it starts at that
 * sub-job. Plain JDK only: the class file is copied into the job archive. */
package org.talend.commandline.standin;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInJob {

    private final Map<String, String> options = new HashMap<String, String>();

    private final String pid;

    private PrintWriter resumingLog;

    private PrintWriter statistics;

    private StandInJob(String pid) {
        this.pid = pid;
    }

    public static void main(String[] args) throws Exception {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder pid = new StringBuilder();
        SecureRandom random = new SecureRandom();
        while (pid.length() < 6) {
            pid.append(chars.charAt(random.nextInt(chars.length())));
        }
        StandInJob job = new StandInJob(pid.toString());
        List<String[]> steps = new ArrayList<String[]>();
        List<String> contextParameters = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            int equals = args[i].indexOf('=');
            if ("--context_param".equals(args[i]) && i + 1 < args.length) {
                contextParameters.add(args[++i]);
            } else if (args[i].startsWith("--subjob=") || args[i].startsWith("--flow=")) {
                steps.add(new String[] { args[i].substring(2, equals), args[i].substring(equals + 1) });
            } else if (args[i].startsWith("--") && equals > 0) {
                job.options.put(args[i].substring(2, equals), args[i].substring(equals + 1));
            }
        }
        job.run(steps, contextParameters);
    }

    private void run(List<String[]> steps, List<String> contextParameters) throws IOException, InterruptedException {
        String name = options.get("job");
        System.out.println("Job " + name + " " + options.get("version") + " of project " + options.get("project")
                + ", context " + options.get("context"));
        // The context parameters are only printed here, while an exported Talend job sets its
        // context variables from them.
        for (String parameter : contextParameters) {
            System.out.println("context parameter " + parameter);
        }
        if (options.containsKey("resuming_logs_dir_path")) {
            resumingLog = new PrintWriter(new FileWriter(options.get("resuming_logs_dir_path") + "/resuming.log"));
            writeCsv(resumingLog, "eventDate", "pid", "root_pid", "father_pid", "type", "partName", "parentPart",
                    "project", "jobName", "jobContext", "jobVersion", "threadId", "logPriority", "errorCode", "message",
                    "stackTrace", "dynamicData");
        }
        if (options.containsKey("stat_port")) {
            statistics = connectStatistics(Integer.parseInt(options.get("stat_port")));
        }
        log("JOB_STARTED", "JOB:" + name, "", "");
        jobStatistics("start job");
        String checkpointPath = options.get("resuming_checkpoint_path");
        // a path that names no sub-job (the job's own start point) runs the job from its start
        String resumeAt = checkpointPath == null || !checkpointPath.contains("SUBJOB:") ? null
                : checkpointPath.substring(checkpointPath.lastIndexOf("SUBJOB:") + "SUBJOB:".length());
        long subjobStart = System.currentTimeMillis();
        for (String[] step : steps) {
            String[] values = step[1].split(",", 2);
            if ("subjob".equals(step[0])) {
                if (values[0].equals(resumeAt)) {
                    System.out.println("Resuming at " + checkpointPath);
                    resumeAt = null;
                }
                if (resumeAt == null) {
                    System.out.println("Sub-job " + values[0]);
                    subjobStart = System.currentTimeMillis();
                    if (values.length > 1) {
                        log("CHECKPOINT", values[1], "", "");
                    }
                }
            } else if (resumeAt == null) {
                // The row count comes from the launcher's --flow argument, unlike a real job,
                // which counts the rows its components pass. The time sent is the milliseconds
                // since the current sub-job started, not how long the flow ran.
                System.out.println(values[0] + ": " + values[1] + " rows");
                if (statistics != null) {
                    statistics.println("1|" + pid + "|" + pid + "|" + pid + "|" + values[0] + "|" + values[1] + "|"
                            + (System.currentTimeMillis() - subjobStart));
                }
            }
        }
        log("JOB_ENDED", "JOB:" + name, "0", "end");
        jobStatistics("end job");
        if (resumingLog != null) {
            resumingLog.close();
        }
        if (statistics != null) {
            statistics.close();
        }
    }

    /** The connection to the TAC's statistics listener, tried for a second while it starts listening. */
    private static PrintWriter connectStatistics(int port) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            try {
                return new PrintWriter(new Socket("localhost", port).getOutputStream(), true);
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        System.out.println("No statistics listener on port " + port);
        return null;
    }

    private void jobStatistics(String event) {
        if (statistics != null) {
            statistics.println("0|" + pid + "|" + pid + "|" + pid + "|" + options.get("job") + "|" + event + "||"
                    + new SimpleDateFormat("yyyyMMddHHmmss.SSSZ").format(new Date()));
        }
    }

    private void log(String type, String partName, String errorCode, String message) {
        if (resumingLog != null) {
            writeCsv(resumingLog, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()), pid, pid, pid,
                    type, partName, "", options.get("project"), options.get("job"), options.get("context"),
                    options.get("version"), Thread.currentThread().getName(), "", errorCode, message, "", "");
        }
    }

    private static void writeCsv(PrintWriter writer, String... fields) {
        StringBuilder line = new StringBuilder();
        for (String field : fields) {
            line.append(line.length() > 0 ? "," : "").append('"').append(field.replace("\"", "\"\"")).append('"');
        }
        writer.println(line);
        writer.flush();
    }
}
