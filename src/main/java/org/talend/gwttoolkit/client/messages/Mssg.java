/*
 * A message with its text, detail, level and the key of its module. The four-argument constructor
 * takes an id from a counter shared by the whole class. The no-argument constructor leaves every
 * field null, which serialization needs.
 */
package org.talend.gwttoolkit.client.messages;

import java.io.Serializable;

import org.talend.gwttoolkit.client.custom.events.Level;

/**
 * A message the server keeps for the client of a module (see the server's MessagesManager), with its unique id.
 */
public class Mssg implements Serializable {

    private static long lastId;

    private Long id;

    private String message;

    private String moduleKey;

    private String detail;

    private Level level;

    public Mssg() {
    }

    public Mssg(String message, String moduleKey, String detail, Level level) {
        this.id = nextId();
        this.message = message;
        this.moduleKey = moduleKey;
        this.detail = detail;
        this.level = level;
    }

    /**
     * Synchronized so that concurrent constructions get distinct ids: the first message gets 1,
     * the next 2, and so on.
     */
    private static synchronized long nextId() {
        return ++lastId;
    }

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public String getDetail() {
        return detail;
    }

    public Level getLevel() {
        return level;
    }
}
