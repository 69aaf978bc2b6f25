/*
 * A command-line client that sends one JSON request to a server's metaServlet endpoint and prints
 * the reply. main parses the options with Commons CLI, where the url and json options are
 * required. It then fills a new instance's fields, parses the JSON, and calls printOptions and
 * then execute. execute Base64-encodes the JSON text into the query string, reads the whole
 * response as one string and prints it, pretty-printed if asked. Option errors print usage plus
 * the sample requests from getMetaServletHelp, while malformed JSON and I/O failures exit with
 * status 1.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.Parser;
import org.apache.commons.codec.binary.Base64;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;

public class MetaServletCaller {

    private static final String VERBOSE = "verbose";

    private static final String JSON_PARAMS = "json-params";

    private static final String TAC_URL = "tac-url";

    private static final String FORMAT_OUTPUT = "format-output";

    /**
     * These fields are set only by main before execute is called, and the instance holds no other
     * state.
     */
    private boolean verbose;

    private String tacUrl;

    private JSONObject params;

    private boolean formatOutput;

    /**
     * @param args
     */
    public static void main(String[] args) {

        Options options = new Options();
        // Each option has a short and a long name; these two flags take no argument.
        options.addOption(new Option("v", VERBOSE, false, "display more informations"));
        options.addOption(new Option("f", FORMAT_OUTPUT, false, "format Json output"));
        // The anonymous subclass's instance initializer marks the option required, so parse throws
        // a ParseException when it is absent, which leads to the help output.
        options.addOption(new Option("url", TAC_URL, true, "TAC's http url") {

            {
                setRequired(true);
            }
        });
        options.addOption(new Option("json", JSON_PARAMS, true, "Required params in a Json object") {

            {
                setRequired(true);
            }
        });

        try {
            Parser parser = new GnuParser();
            // With false, parsing does not stop at the first non-option token, and an unrecognised
            // option raises ParseException.
            CommandLine commandLine = parser.parse(options, args, false);
            MetaServletCaller caller = new MetaServletCaller();
            caller.verbose = commandLine.hasOption(VERBOSE);
            caller.formatOutput = commandLine.hasOption(FORMAT_OUTPUT);
            caller.tacUrl = commandLine.getOptionValue(TAC_URL);
            JSONObject json = null;
            try {
                // A string that is not a valid JSON object ends the process with status 1 before
                // any request is sent.
                json = new JSONObject(commandLine.getOptionValue(JSON_PARAMS));
            } catch (JSONException e) {
                System.err.println("Json param '" + commandLine.getOptionValue(JSON_PARAMS) + "' is malformed ("
                        + e.getMessage() + ")");
                System.exit(1);
            }
            caller.params = json;
            // printOptions runs before execute, so verbose output shows the inputs even when the
            // request then fails.
            caller.printOptions();
            caller.execute();
        } catch (ParseException e) {
            printHelp(e.getMessage(), options);
        }
    }

    private void printOptions() {
        if (verbose) {
            System.out.println(" -> URL: " + tacUrl);
            try {
                // toString(2) indents nested members by two spaces per level.
                System.out.println(" -> Json parameters:\n" + params.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void printHelp(String msg, Options options) {
        new HelpFormatter().printHelp(msg, options);
        System.out.println("\nSome json samples:\n");
        System.out.println(getMetaServletHelp());
    }

    /**
     * Builds the sample requests shown after usage, each formatted by buildMetaServletCommandHelp;
     * they reuse the same actionName and auth fields that execute sends as JSON.
     */
    protected static String getMetaServletHelp() {
        StringBuffer sb = new StringBuffer();
        sb.append(
                buildMetaServletCommandHelp(
                        "Run a task in asynchronous or synchronous mode:",
                        "{\"actionName\":\"runTask\",\"taskId\":1,\"mode\":\"asynchronous|synchronous\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\"}"))
                .append("\n");
        sb.append(
                buildMetaServletCommandHelp(
                        "Get the status of a task:",
                        "{\"actionName\":\"getTaskStatus\",\"taskId\":1,\"authPass\":\"admin\",\"authUser\":\"admin@company.com\"}"))
                .append("\n");
        sb.append(
                buildMetaServletCommandHelp(
                        "Create a jobServer for executions ",
                        " {\"actionName\":\"addServer\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"commandPort\":8000,\"filePort\":8001,\"host\":\"localhost\",\"monitoringPort\":8888,\"name\":\"serverName1\",\"password\":\"password\",\"username\":\"user@user.com\"}\n"));

        sb.append(
                buildMetaServletCommandHelp("Remove the jobServer ",
                        " {\"actionName\":\" removeServer\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"id\":2}"));

        sb.append(
                buildMetaServletCommandHelp(
                        "Create a new user",
                        " {\"actionName\":\"createUser\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"userFirstName\":\"first\",\"userLastName\":\"user\",\"userLogin\":\"test@test.fr\",\"userPassword\":\"pass\",\"userRole\":[\"administrator\",\"designer\"],\"userSvnLogin\":\"svnLogin\",\"userSvnPassword\":\"svnPassword\"}\n"));

        sb.append(
                buildMetaServletCommandHelp("Delete a existing user",
                        " {\"actionName\":\"deleteUser\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"userLogin\":\"test@test.fr\"}\n"));

        sb.append(
                buildMetaServletCommandHelp(
                        "Create a new svn Project",
                        " {\"actionName\":\"createProject\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"forceSvnFolderCreation\":true,\"projectAuthorLogin\":\"admin@company.com\",\"projectDescription\":\"desc\",\"projectLanguage\":\"perl\",\"projectName\":\"metonproject3\",\"projectSvnLocation\":\"svn://localhost/bcyifzochutjbrff\"}\n"));
        sb.append(
                buildMetaServletCommandHelp(
                        "Create a new db Project",
                        " {\"actionName\":\"createProject\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"dbProject\":true,\"projectAuthorLogin\":\"admin@company.com\",\"projectDescription\":\"created by MetaServlet\",\"projectLanguage\":\"java\",\"projectName\":\"metonproject2\"}\n"));
        sb.append(
                buildMetaServletCommandHelp("Delete a existing Project",
                        " {\"actionName\":\"deleteProject\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"projectName\":\"demoproject\"}\n"));
        sb.append(
                buildMetaServletCommandHelp(
                        "Create Authorization for specified user on some project",
                        " {\"actionName\":\"createAuthorization\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"authorizationProjectName\":\"emptyone\",\"authorizationType\":\"ReadWrite\",\"authorizationUserLogin\":\"admin@company.com\"}\n"));
        sb.append(
                buildMetaServletCommandHelp(
                        "Check whether the project exists or not",
                        " {\"actionName\":\"projectExist\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"projectName\":\"fff\"}\n"));
        sb.append(
                buildMetaServletCommandHelp("Check whether the user exists or not",
                        " {\"actionName\":\"userExist\",\"authPass\":\"admin\",\"authUser\":\"admin@company.com\",\"userLogin\":\"admin@company.com\"}\n"));

        return sb.toString();
    }

    /**
     * E.g. ('Get the status of a task:', json) yields ' - Get the status of a task:' and '     ->
     * ' followed by the json, each line ending in a newline.
     */
    private static String buildMetaServletCommandHelp(String comment, String json) {
        StringBuffer sb = new StringBuffer();
        sb.append(" - " + comment).append("\n");
        sb.append("     -> " + json).append("\n");
        return sb.toString();
    }

    private void execute() {
        BufferedReader in = null;
        try {
            String request;
            // getBytes() encodes the JSON text with the platform default charset. The Base64
            // output is ASCII, so decoding it as UTF8 yields the same characters for the query.
            request = new String(Base64.encodeBase64(params.toString().getBytes()), "UTF8");
            // The encoded JSON forms the entire query string with no parameter name, appended to
            // the given base URL followed by '/metaServlet?'.
            URL url = new URL(tacUrl + "/metaServlet?" + request);
            if (verbose) {
                System.out.println(" -> Complete request: " + url);
            }
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String inputLine;
            String buffer = "";
            // Line breaks are dropped while concatenating, so a multi-line response becomes a
            // single string.
            while ((inputLine = in.readLine()) != null) {
                buffer += inputLine;
            }
            if (formatOutput) {
                // Splits at the first colon: the text up to and including it is printed as a
                // prefix line, and the rest is parsed as JSON. With no colon, indexOf returns -1,
                // the offset becomes 0, and the whole body is parsed. E.g. 'result: {"a":1}'
                // prints 'result:' and then the indented object. If parsing fails, the raw body is
                // printed instead.
                int indexOf = buffer.indexOf(':') + 1;
                String json = buffer.substring(indexOf);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    System.out.println(buffer.substring(0, indexOf));
                    System.out.println(jsonObject.toString(2));
                } catch (JSONException e) {
                    System.out.println(buffer);
                }
            } else {
                System.out.println(buffer);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.exit(1);
        } catch (IOException e) {
            System.err.println("Enable to read from url '" + tacUrl + "'");
            e.printStackTrace();
            System.exit(1);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A close failure is only printed; it never changes the outcome of the
                    // request.
                    e.printStackTrace();
                }
            }
        }
    }

}
