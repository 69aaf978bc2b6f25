/*
 * Stand-in for the Studio's org.talend.repository.svnprovider.SvnHandler: the SVN operations TAC runs on project
 * repositories and on their local working copies, handed on to SVNKit's JavaHL client (any repository URL SVNKit
 * serves: file://, svn://, http(s)://).
 */
package org.talend.repository.svnprovider;

import java.io.File;
import java.util.Collections;

import org.tigris.subversion.javahl.ClientException;
import org.tigris.subversion.javahl.CopySource;
import org.tigris.subversion.javahl.Depth;
import org.tigris.subversion.javahl.DirEntry;
import org.tigris.subversion.javahl.Info;
import org.tigris.subversion.javahl.Info2;
import org.tigris.subversion.javahl.Revision;
import org.tmatesoft.svn.core.javahl.SVNClientImpl;

public class SvnHandler {

    /** Serialises the SVN operations of TAC when concurrent operations are not allowed. */
    public static final Object svnLock = new Object();

    private static boolean allowConcurrentOperations;

    private final SVNClientImpl client = SVNClientImpl.newInstance();

    public SvnHandler(String login, String passwd) {
        if (login != null && !login.isEmpty()) {
            client.username(login);
            client.password(passwd);
        }
    }

    public static boolean isAllowConcurrentOperations() {
        return allowConcurrentOperations;
    }

    public static void setAllowConcurrentOperations(boolean allow) {
        allowConcurrentOperations = allow;
    }

    public DirEntry[] list(String url) throws ClientException {
        return client.list(url, Revision.HEAD, false);
    }

    public Info info(String path) throws ClientException {
        return client.info(path);
    }

    /** The deepest existing folder of the repository on the way to the given URL (the URL itself if it exists). */
    public Info2 getFirstValidRootUrl(String url) throws ClientException {
        String current = url;
        while (true) {
            try {
                return client.info2(current, Revision.HEAD, Revision.HEAD, false)[0];
            } catch (ClientException e) {
                int slash = current.lastIndexOf('/');
                if (slash < 0 || current.substring(0, slash).endsWith("/")) {
                    throw new IllegalStateException("Not a valid url: " + url, e);
                }
                current = current.substring(0, slash);
            }
        }
    }

    public boolean isInSvn(String path) {
        try {
            return client.info(path) != null;
        } catch (ClientException e) {
            return false;
        }
    }

    public void add(String path) throws ClientException {
        client.add(path, Depth.infinity, false, false, true);
    }

    public void mkdir(String[] urls, String message) throws ClientException {
        client.mkdir(urls, message, true, null);
    }

    public long commit(String[] paths, String message, String[] changelists) throws ClientException {
        return client.commit(paths, message, Depth.infinity, false, false, changelists, null);
    }

    /** Copies a repository path into the target folder, at the given revision (-1: the latest one). */
    public void copy(String sourceUrl, String targetUrl, long revision) throws ClientException {
        Revision rev = revision < 0 ? Revision.HEAD : Revision.getInstance(revision);
        client.copy(new CopySource[] { new CopySource(sourceUrl, rev, rev) }, targetUrl, "copy " + sourceUrl, true,
                true, null);
    }

    /** Moves a repository path into the target folder. */
    public void move(String sourceUrl, String targetUrl) throws ClientException {
        client.move(new String[] { sourceUrl }, targetUrl, "move " + sourceUrl, false, true, true, null);
    }

    public void delete(String path) throws ClientException {
        delete(path, "delete " + path);
    }

    public void delete(String path, String message) throws ClientException {
        client.remove(new String[] { path }, message, true, false, Collections.emptyMap());
    }

    public long update(String path) throws ClientException {
        return client.update(path, Revision.HEAD, Depth.infinity, false, false, true);
    }

    public long checkout(String url, String path) throws ClientException {
        return client.checkout(url, path, Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
    }

    /** Cleans up the working copy folder of the path: the folder itself, or the one holding the file. */
    public void cleanup(String path) throws ClientException {
        client.cleanup(new File(path).isFile() ? new File(path).getParent() : path);
    }

    public byte[] fileContents(String url) throws ClientException {
        return client.fileContent(url, Revision.HEAD);
    }

    public void dispose() {
        client.dispose();
    }

    private static boolean isUrl(String path) {
        return path.matches("^[a-z+]+://.*");
    }
}
