/*
 * Loads a named bundle of keys and values once per name and keeps it in a static cache for later
 * calls. The bundle is read from a properties file on the class path when one exists. Otherwise it
 * is read from the @DefaultStringValue annotations on the public methods of the class of that
 * name. Getters either fall back to a caller's default or to the "!!!key!!!" marker, which the
 * typed getters then try to parse. Setters change the bundle in memory and rewrite the whole file,
 * but only when the bundle came from a plain file.
 */
package org.talend.gwttoolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.google.gwt.i18n.client.Constants.DefaultStringValue;
import com.google.gwt.i18n.client.LocalizableResource.Key;

/**
 * Server-side access to a bundle of keys and values: {@code <name>.properties} read from the class path, or, for a
 * GWT messages interface of that name with no such file, the {@code @Key}/{@code @DefaultStringValue} pairs of the
 * interface itself. An unknown key gives {@code !!!key!!!}. Values set are saved back to the file they came from.
 */
public class PropertiesLoader {

    private static Logger log = Logger.getLogger(PropertiesLoader.class);

    /**
     * Keyed by name only. A later call for the same name with another class, and so another class
     * loader, gets the bundle first loaded.
     */
    private static final Map<String, PropertiesLoader> BUNDLES = new HashMap<String, PropertiesLoader>();

    private final Properties properties;

    private final URL source;

    private PropertiesLoader(Properties properties, URL source) {
        this.properties = properties;
        this.source = source;
    }

    /**
     * Synchronized so that two first calls for one name cannot load it twice or overwrite each
     * other's cache entry.
     */
    public static synchronized PropertiesLoader getBundle(String name, Class<?> clazz) {
        PropertiesLoader bundle = BUNDLES.get(name);
        if (bundle == null) {
            bundle = load(name, clazz.getClassLoader());
            BUNDLES.put(name, bundle);
        }
        return bundle;
    }

    private static PropertiesLoader load(String name, ClassLoader loader) {
        Properties properties = new Properties();
        // Dots in the name become path separators. For example, "org.foo.Messages" is looked up as
        // "org/foo/Messages.properties".
        URL url = loader.getResource(name.replace('.', '/') + ".properties");
        if (url != null) {
            try (InputStream in = url.openStream()) {
                properties.load(in);
            } catch (IOException e) {
                // On a read error the bundle keeps whatever was loaded before the error, and its
                // source is still set. A later set therefore saves the partial content over the
                // file.
                log.error("Can't read " + url, e);
            }
            return new PropertiesLoader(properties, url);
        }
        try {
            // The fallback runs only when no file exists. The class is loaded without being
            // initialized, and getMethods includes public inherited methods.
            for (Method method : Class.forName(name, false, loader).getMethods()) {
                Key key = method.getAnnotation(Key.class);
                DefaultStringValue value = method.getAnnotation(DefaultStringValue.class);
                if (value != null) {
                    // A method without @DefaultStringValue adds nothing. A method with one is
                    // keyed by @Key when present, otherwise by its method name.
                    properties.setProperty(key != null ? key.value() : method.getName(), value.value());
                }
            }
        } catch (ClassNotFoundException e) {
            // A missing class is only logged. The empty bundle is still cached, so every key then
            // gives "!!!key!!!".
            log.error("No bundle " + name + " on the class path");
        }
        // A null source marks a bundle that setStringNoReplace never writes back.
        return new PropertiesLoader(properties, null);
    }

    /**
     * @return the value of the key with each {n} replaced by the n-th argument, or !!!key!!! if the key is unknown.
     */
    public String getString(String key, Object... args) {
        // Placeholders are replaced in argument order. For example, "Hello {0}, {1} left" with
        // ("admin", 3) gives "Hello admin, 3 left". An argument that itself holds a later
        // placeholder such as "{1}" is replaced again in the next round.
        String value = properties.getProperty(key);
        if (value == null) {
            return "!!!" + key + "!!!";
        }
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                value = value.replace("{" + i + "}", String.valueOf(args[i]));
            }
        }
        return value;
    }

    public String getStringWD(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public boolean getAsBoolean(String key) {
        // A missing key gives the "!!!key!!!" marker, which parses as false. getAsInteger and
        // getAsLong throw NumberFormatException on that marker.
        return Boolean.parseBoolean(getString(key).trim());
    }

    public boolean getBooleanWD(String key, boolean defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public Integer getAsInteger(String key) {
        return Integer.valueOf(getString(key).trim());
    }

    public long getAsLong(String key) {
        return Long.parseLong(getString(key).trim());
    }

    public int getIntWD(String key, int defaultValue) {
        String value = properties.getProperty(key);
        try {
            // A missing or non-numeric value both give the default. Surrounding spaces are trimmed
            // first, so " 42 " reads as 42.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLongWD(String key, long defaultValue) {
        String value = properties.getProperty(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Enumeration<?> getKeys() {
        // Only keys that are actually set are listed. A key the file or interface lacks is not
        // listed, even though getString answers for it with "!!!key!!!".
        return properties.propertyNames();
    }

    /**
     * Sets the value (backslashes of paths turned to slashes) and saves the bundle.
     */
    public void setString(String key, String value) {
        // For example, "C:\tmp\data" is stored as "C:/tmp/data". A null value is passed on and
        // removes the key.
        setStringNoReplace(key, value == null ? null : value.replace('\\', '/'));
    }

    /**
     * Sets the value as given and saves the bundle.
     */
    public synchronized void setStringNoReplace(String key, String value) {
        // A null value removes the key rather than storing null, which Properties does not accept.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        // Bundles read from a jar or built from an interface change only in memory, so those
        // changes are lost when the process ends.
        if (source == null || !"file".equals(source.getProtocol())) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(source.toURI()))) {
            // The whole file is rewritten through Properties.store. The original comments and key
            // order are not kept, and a timestamp comment is written at the top.
            properties.store(out, null);
        } catch (IOException | URISyntaxException e) {
            log.error("Can't save " + source, e);
        }
    }
}
