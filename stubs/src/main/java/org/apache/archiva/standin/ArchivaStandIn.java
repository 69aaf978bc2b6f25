/* Stand-in server for Apache Archiva as TAC uses it (scheduler.conf.archiva.url, softwareupdate.archiva.url): the
 * REST services that the archiva-rest-api clients call (ping, managed repositories, group ids, artifact search,
 * repository scan, artifact copy and delete; XML bodies through JAXB, JSON ones through CXF's JSON provider) and the repository files under /repository/,
 * served from a folder that holds one Maven-layout repository per sub-folder, under the URL's path and under the root
 * (scheduler.conf.archiva.url has /archiva, softwareupdate.archiva.url none). Listens on loopback.
 * Start: mvn -q exec:java -Dexec.mainClass=org.apache.archiva.standin.ArchivaStandIn
 *   -Dexec.args="http://localhost:8082/archiva FOLDER" (the setting's URL; FOLDER: the repositories) */
package org.apache.archiva.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.ws.rs.core.MediaType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.archiva.admin.model.beans.ManagedRepository;
import org.apache.archiva.maven2.model.Artifact;
import org.apache.archiva.rest.api.model.ArtifactTransferRequest;
import org.apache.archiva.rest.api.model.GroupIdList;
import org.apache.archiva.rest.api.model.SearchRequest;
import org.apache.cxf.jaxrs.provider.json.JSONProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ArchivaStandIn implements HttpHandler {

    private static final String SERVICES = "/restServices/archivaServices/";

    private final File folder;

    private final String context;

    private final HttpServer server;

    private final JAXBContext jaxb;

    /** Serves folder at url (http://localhost:PORT/CONTEXT; port 0 takes a free one). */
    public ArchivaStandIn(String url, File folder) throws IOException, JAXBException {
        this.folder = folder;
        URI uri = URI.create(url);
        context = uri.getPath().replaceAll("/+$", "");
        jaxb = JAXBContext.newInstance(Artifact.class, ManagedRepository.class, GroupIdList.class, SearchRequest.class,
                ArtifactTransferRequest.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith(context + "/") ? path.substring(context.length()) : path;
            if (path.startsWith("/repository/")) {
                File file = new File(folder, path.substring("/repository/".length()));
                if (file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                }
            } else if (path.startsWith(SERVICES)) {
                Object answer = call(path.substring(SERVICES.length()), exchange);
                if (answer == null) {
                    send(exchange, 404, "text/plain", ("No service " + path).getBytes("UTF-8"));
                } else if (answer instanceof String || answer instanceof Boolean) {
                    send(exchange, 200, "text/plain", answer.toString().getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/xml", xml(answer));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    private Object call(String service, HttpExchange exchange) throws Exception {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + context + "/repository/";
        if (service.startsWith("pingService/")) {
            return "Yeah Baby It rocks!";
        } else if (service.equals("managedRepositoriesService/getManagedRepositories")) {
            List<ManagedRepository> repositories = new ArrayList<ManagedRepository>();
            for (File repository : repositories()) {
                // Only id, name and location are filled, taken from the sub-folder, whereas
                // Archiva returns the repositories of its configuration with their other settings.
                ManagedRepository managed = new ManagedRepository();
                managed.setId(repository.getName());
                managed.setName(repository.getName());
                managed.setLocation(repository.getAbsolutePath());
                repositories.add(managed);
            }
            return repositories;
        } else if (service.equals("searchService/getAllGroupIds")) {
            List<String> selected = queryValues(exchange, "selectedRepos");
            TreeSet<String> groupIds = new TreeSet<String>();
            // Group ids come from walking the files on every call, while Archiva reads them from
            // its index.
            for (Artifact artifact : artifacts(selected, base)) {
                groupIds.add(artifact.getGroupId());
            }
            return new GroupIdList(new ArrayList<String>(groupIds));
        } else if (service.equals("searchService/searchArtifacts")) {
            SearchRequest request = body(exchange, SearchRequest.class);
            List<Artifact> found = new ArrayList<Artifact>();
            for (Artifact artifact : artifacts(request.getRepositories(), base)) {
                if (matches(request.getGroupId(), artifact.getGroupId())
                        && matches(request.getArtifactId(), artifact.getArtifactId())
                        && matches(request.getVersion(), artifact.getVersion())
                        && matches(request.getPackaging(), artifact.getPackaging())
                        && matches(request.getClassifier(), artifact.getClassifier())) {
                    found.add(artifact);
                }
            }
            return found;
        } else if (service.startsWith("repositoriesService/scanRepositoryNow")) {
            // Reports only whether a folder with that id exists and scans nothing, unlike Archiva,
            // where this call scans the repository.
            return Boolean.valueOf(new File(folder, queryValues(exchange, "repositoryId").get(0)).isDirectory());
        } else if (service.equals("repositoriesService/copyArtifact")) {
            ArtifactTransferRequest request = body(exchange, ArtifactTransferRequest.class);
            File source = versionFolder(request.getRepositoryId(), request.getGroupId(), request.getArtifactId(),
                    request.getVersion());
            File target = versionFolder(request.getTargetRepositoryId(), request.getGroupId(),
                    request.getArtifactId(), request.getVersion());
            target.mkdirs();
            for (File file : files(source, request)) {
                Files.copy(file.toPath(), new File(target, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            return Boolean.TRUE;
        } else if (service.equals("repositoriesService/deleteArtifact")) {
            Artifact artifact = body(exchange, Artifact.class);
            File version = versionFolder(artifact.getContext() != null ? artifact.getContext()
                    : artifact.getRepositoryId(), artifact.getGroupId(), artifact.getArtifactId(),
                    artifact.getVersion());
            for (File file : files(version, artifact)) {
                file.delete();
            }
            version.delete();
            return Boolean.TRUE;
        }
        return null;
    }

    /** The files of a version folder that are the artifact: its classifier (none if empty), its packaging if given. */
    private static List<File> files(File version, Artifact artifact) {
        String prefix = artifact.getArtifactId() + "-" + artifact.getVersion();
        String classifier = artifact.getClassifier() == null ? "" : artifact.getClassifier();
        List<File> files = new ArrayList<File>();
        File[] children = version.listFiles();
        for (File file : children == null ? new File[0] : children) {
            String rest = file.getName().startsWith(prefix) ? file.getName().substring(prefix.length()) : "";
            int dot = rest.lastIndexOf('.');
            if (dot >= 0 && classifier.equals(rest.startsWith("-") ? rest.substring(1, dot) : "")
                    && matches(artifact.getPackaging(), rest.substring(dot + 1))) {
                files.add(file);
            }
        }
        return files;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.length() == 0 || wanted.equals(value);
    }

    private List<File> repositories() {
        List<File> repositories = new ArrayList<File>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    repositories.add(child);
                }
            }
        }
        return repositories;
    }

    private File versionFolder(String repository, String groupId, String artifactId, String version) {
        return new File(new File(folder, repository), groupId.replace('.', '/') + "/" + artifactId + "/" + version);
    }

    /** The artifact files of the given repositories (all when none given). */
    private List<Artifact> artifacts(List<String> repositoryIds, String base) {
        List<Artifact> artifacts = new ArrayList<Artifact>();
        for (File repository : repositories()) {
            if (repositoryIds == null || repositoryIds.isEmpty() || repositoryIds.contains(repository.getName())) {
                collect(repository, repository, base, artifacts);
            }
        }
        return artifacts;
    }

    /** A file REPO/g/r/o/u/p/ARTIFACT/VERSION/ARTIFACT-VERSION[-CLASSIFIER].EXT is an artifact. */
    private static void collect(File repository, File dir, String base, List<Artifact> artifacts) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(repository, child, base, artifacts);
                continue;
            }
            String relative = repository.toURI().relativize(child.toURI()).getPath();
            String[] parts = relative.split("/");
            if (parts.length < 4 || child.getName().endsWith(".sha1") || child.getName().endsWith(".md5")) {
                continue;
            }
            String version = parts[parts.length - 2];
            String artifactId = parts[parts.length - 3];
            String prefix = artifactId + "-" + version;
            if (!child.getName().startsWith(prefix)) {
                continue;
            }
            String rest = child.getName().substring(prefix.length());
            int dot = rest.lastIndexOf('.');
            String extension = dot < 0 ? "" : rest.substring(dot + 1);
            String classifier = rest.startsWith("-") ? rest.substring(1, dot < 0 ? rest.length() : dot) : null;
            StringBuilder groupId = new StringBuilder();
            for (int i = 0; i < parts.length - 3; i++) {
                groupId.append(i > 0 ? "." : "").append(parts[i]);
            }
            Artifact artifact = new Artifact(groupId.toString(), artifactId, version);
            artifact.setClassifier(classifier);
            artifact.setPackaging(extension);
            artifact.setFileExtension(extension);
            artifact.setRepositoryId(repository.getName());
            artifact.setContext(repository.getName());
            artifact.setUrl(base + repository.getName() + "/" + relative);
            artifacts.add(artifact);
        }
    }

    private static List<String> queryValues(HttpExchange exchange, String name) throws IOException {
        List<String> values = new ArrayList<String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).equals(name)) {
                    values.add(URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    /** The request's body, read as its content type says (JSON or XML). */
    private <T> T body(HttpExchange exchange, Class<T> type) throws Exception {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.contains("json")) {
            return type.cast(new JSONProvider<T>().readFrom(type, type, new Annotation[0],
                    MediaType.APPLICATION_JSON_TYPE, null, exchange.getRequestBody()));
        }
        return type.cast(jaxb.createUnmarshaller().unmarshal(exchange.getRequestBody()));
    }

    /** An object, or a list wrapped in one element, as XML. */
    private byte[] xml(Object answer) throws JAXBException {
        Marshaller marshaller = jaxb.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (answer instanceof List) {
            StringBuilder body = new StringBuilder("<list>");
            for (Object item : (List<?>) answer) {
                ByteArrayOutputStream one = new ByteArrayOutputStream();
                marshaller.marshal(item, one);
                body.append(new String(one.toByteArray(), StandardCharsets.UTF_8));
            }
            return body.append("</list>").toString().getBytes(StandardCharsets.UTF_8);
        }
        marshaller.marshal(answer, out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        ArchivaStandIn server = new ArchivaStandIn(args[0], new File(args[1]));
        System.out.println("Archiva stand-in listening on port " + server.getPort());
    }
}
