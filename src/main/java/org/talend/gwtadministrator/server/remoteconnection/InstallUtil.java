/*
 * Applies one-time setup entries from a key=value text file in the classpath root directory. Lines
 * keyed add.remote.jobserver register job servers, lines keyed license.key install a license, and
 * each entry that is handled is then deleted from the file. install() returns at once if the file
 * is absent; otherwise readFile fills items and install dispatches each value to configJobserver
 * or configLicense. Those handlers call removeItem, which copies the file to a temp file without
 * the matching lines and then swaps the temp file in. Errors are logged, and install catches
 * everything, so it never throws.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.model.tac.conductor.ExecutionServer;

public class InstallUtil {

    private static Logger log = Logger.getLogger(InstallUtil.class);

    /**
     * Created lazily by getInstance; the constructor is private, so callers get only this object.
     */
    private static InstallUtil instance;

    /**
     * Both names are resolved against the classpath root directory by getFile and getTempFile, so
     * the install file and its temp copy sit side by side.
     */
    private static final String FILE_NAME = "install.txt";

    private static final String TEMP_FILE_NAME = "install.tmp";

    /**
     * Only the first '=' splits a line, because readFile splits with limit 2, so values may
     * themselves contain '='.
     */
    private static final String SEPARATOR = "=";

    private static final String ADD_REMOTE_JOBSERVER = "add.remote.jobserver";

    private static final String LICENSE_KEY = "license.key";

    /**
     * Maps each key to its values in file order, and repeated keys accumulate rather than
     * overwrite. readFile fills it and install reads it; nothing clears it, so each further read
     * appends to the existing lists.
     */
    private Map<String, List<String>> items = new HashMap<String, List<String>>();

    private InstallUtil() {
        super();
    }

    /**
     * Return the singleton object of this Class.
     * 
     * @return the singleton instance
     */
    public static InstallUtil getInstance() {
        // The first call builds the instance, and later calls return that same object.
        if (instance == null) {
            instance = new InstallUtil();
        }
        return instance;
    }

    /**
     * Add all data in install file.
     */
    public void install() {
        try {
            File installFile = getFile();
            // With no install file there is nothing to apply, and returning here also skips the
            // start and end debug logs.
            if (!installFile.exists()) {
                return;
            }
            log.debug("Initial data installation start ...");
            // The whole file is parsed into items before anything is applied, so removeItem can
            // rewrite the file while install iterates the in-memory map.
            readFile();
            // HashMap iteration order is unspecified, so job servers and the license may be
            // applied in either order.
            for (Map.Entry<String, List<String>> entry : items.entrySet()) {
                List<String> values = entry.getValue();
                if (ADD_REMOTE_JOBSERVER.equals(entry.getKey())) {
                    for (String value : values) {
                        configJobserver(entry.getKey(), value);
                    }
                } else if (LICENSE_KEY.equals(entry.getKey())) {
                    for (String value : values) {
                        configLicense(entry.getKey(), value);
                    }
                } else {
                    // Unknown keys stay in the file, since only the two handlers call removeItem.
                    log.warn("Unknown key <" + entry + ">");
                }
            }
            log.debug("Initial data installation end.");
        } catch (Throwable e) {
            log.error("Error in Initial data installation", e);
        }
    }

    private File getFile() throws URISyntaxException {
        // getResource("") gives the classpath root directory URL, and toURI().getPath() decodes it
        // to a file path; the bare file name is appended directly, relying on that directory path
        // ending in a separator.
        String path = InstallUtil.class.getClassLoader().getResource("").toURI().getPath() + FILE_NAME;
        return new File(path);
    }

    private File getTempFile() throws URISyntaxException {
        String path = InstallUtil.class.getClassLoader().getResource("").toURI().getPath() + TEMP_FILE_NAME;
        return new File(path);
    }

    /**
     * Read file to this.items.
     * 
     * @throws URISyntaxException
     * @throws IOException
     */
    private void readFile() throws URISyntaxException, IOException {
        File file = getFile();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            int lineNum = 0;
            while ((line = reader.readLine()) != null) {
                lineNum++;
                // Lines starting with '#' at column zero are skipped, and so are lines without
                // '='. A '#' after leading spaces is not treated as a comment.
                if (line.startsWith("#") || !line.contains(SEPARATOR)) {
                    continue;
                }

                // Limit 2 keeps everything after the first '=' in the value; e.g. 'license.key =
                // a=b' yields key 'license.key' and value 'a=b' after trimming.
                String[] item = line.split(SEPARATOR, 2);
                if (item.length != 2) {
                    log.warn("Unparseable line <" + line + ">");
                    continue;
                }

                String key = item[0].trim();
                String value = item[1].trim();
                // Keys or values that are blank after trimming are logged and dropped, e.g. ' = x'
                // or 'license.key ='.
                if ("".equals(key)) {
                    log.warn("the line <" + line + "> need a key.");
                    continue;
                }
                if ("".equals(value)) {
                    log.warn("the line <" + line + "> need a value.");
                    continue;
                }

                // The value is appended to the key's existing list, so several job server lines
                // are all kept, in file order.
                List<String> values = this.items.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                }
                values.add(value);
                this.items.put(key, values);
            }

        } catch (FileNotFoundException e) {
            log.error("Read '" + file.getAbsolutePath() + "' file error.", e);
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            // Close errors are swallowed so they cannot replace an exception already thrown from
            // the try block.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * config jobserver.
     * 
     * @param key
     * @param configInfo
     * @throws URISyntaxException
     * @throws IOException
     */
    private void configJobserver(String key, String configInfo) throws URISyntaxException, IOException {
        // Expected format is name,host,commandPort,filePort,monitoringPort[,username[,password]];
        // e.g. 'srv1, host1, 8000, 8001, 8888' gives three ports and null credentials.
        String[] arr = configInfo.split(",");
        // A value with no comma makes arr[1] throw an index exception before the try block; this
        // method does not catch it, so it propagates to install.
        String name = arr[0].trim();
        String host = arr[1].trim();

        try {
            if ("".equals(name)) {
                throw new BusinessException("the key '" + key + "' server name can't be empty");
            }
            if ("".equals(host)) {
                throw new BusinessException("the key '" + key + "' server host can't be empty");
            }
            
            // A non-numeric port throws NumberFormatException, which is caught below, and the
            // entry stays in the file because removeItem is not reached.
            int commandPort = new Integer(arr[2].trim());
            int filePort = new Integer(arr[3].trim());
            int monitoringPort = new Integer(arr[4].trim());
            String username = null;
            // Username and password are optional: a missing sixth or seventh field throws an index
            // exception that is swallowed, leaving the value null.
            try {
                username = arr[5].trim();
            } catch (Exception e) {
            }
            String password = null;
            try {
                password = arr[6].trim();
            } catch (Exception e) {
            }

            JobServerBean jobServerBean = new JobServerBean();
            jobServerBean.setActive(true);
            jobServerBean.setLabel(name);
            jobServerBean.setHost(host);
            jobServerBean.setCommandPort(commandPort);
            jobServerBean.setFileTransfertPort(filePort);
            jobServerBean.setMonitoringPort(monitoringPort);
            // The unknown-state timeout is fixed at 120, since the line format has no field for
            // it.
            jobServerBean.setTimeoutUnknownState(120);
            jobServerBean.setUsername(username);
            jobServerBean.setPassword(password);

            // A server with the same name is not updated. The entry is only logged and is still
            // removed from the file below.
            ExecutionServer server = ExecutionServerHelper.getInstance().findByName(name);
            if (server != null) {
                log.warn("server '" + name + "' already exist.");
            } else {
                JobServerViewAdapter.getInstance().saveJobServer(jobServerBean);
                log.info("Add remote jobserver '" + name + "' success.");
            }

            // This is reached both after a save and after a duplicate-name skip, so either way the
            // line is not applied again by a later install.
            removeItem(key, configInfo);

        } catch (BusinessException e) {
            log.error("add jobServer '" + name + "' error", e);
        } catch (NumberFormatException e) {
            log.error("add jobServer '" + name + "' error, please check your server port.", e);
        }
    }

    /**
     * config license.
     * 
     * @param key
     * @param value
     * @throws URISyntaxException
     * @throws IOException
     */
    private void configLicense(String key, String value) throws URISyntaxException, IOException {
        try {
            // The entry is removed only when setNewLicense returns without BusinessException, so a
            // rejected license stays in the file.
            LicenseUtil.getInstance().setNewLicense(value.trim());
            removeItem(key, value);
            log.info("Set license success.");
        } catch (BusinessException e) {
            log.error("set new license error.", e);
        }
    }

    /**
     * remove one item of file once it has been applied.
     * 
     * @param key
     * @param value
     * @throws URISyntaxException
     * @throws IOException
     */
    private void removeItem(String key, String value) throws URISyntaxException, IOException {
        // Copies every line except the matching ones into the temp file, then puts the temp file
        // in place of the original.
        File file = getFile();
        File tempFile = getTempFile();
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            reader = new BufferedReader(new FileReader(file));
            writer = new BufferedWriter(new FileWriter(tempFile));

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Matching uses a prefix test on the trimmed line and a substring test for the
                // value, so every line passing both tests is dropped, not only the first.
                if (line.trim().startsWith(key) && line.contains(value)) {
                    continue;
                }
                // Lines are rewritten with '\n' endings whatever line separator the original used.
                writer.write(line + "\n");
            }
        } catch (FileNotFoundException e) {
            log.error("file " + file.getAbsolutePath() + " not found.", e);
            throw e;
        } catch (IOException e) {
            log.error("Read or write file error. please check '" + file.getAbsolutePath() + "' or '" + tempFile.getAbsolutePath()
                    + "' read and write permissions", e);
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

        // This is reached only if the copy loop finished, because the exceptions above are
        // rethrown. The original is deleted first, and then the temp file is renamed to its path.
        file.delete();
        tempFile.renameTo(file);
    }

}
