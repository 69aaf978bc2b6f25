/*
 * A serializable user record with an id, login, password, first and last name, and a RoleBean. Its
 * plain getters and setters store the values as given; LoginResultBean extends it with a session
 * id and a language.
 */
package org.talend.gwttoolkit.client.model.user;

import java.io.Serializable;

/**
 * The user of the console and his role.
 */
public class UserBean implements Serializable {

    private Integer id;

    private String login;

    private String password;

    private String firstName;

    private String lastName;

    /**
     * The role whose rights the user holds. It has no initializer, so it is null until setRole is
     * called.
     */
    private RoleBean role;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }
}
