/*
 * Mutable bean for one user's record: the empty constructor and setters let the database rebuild
 * it from a snapshot, and the getters name the stored keys email, name, password, number and
 * rupees.
 */
package com.eldelor.electraearning;

// The user's record at Users/<uid>; the database stores and reads it by its property names.
public class UserInformation {

    private String email, name, password, number;
    /**
     * The user's point balance; the tests expect 5 seeded points plus 6 rewarded tasks to read
     * back as 11.
     */
    private int rupees;

    /**
     * Needed for reads, which create the object first and then call the setters.
     */
    public UserInformation() {
    }

    public UserInformation(String email, String name, String password, String number, int rupees) {
        this.email = email;
        this.name = name;
        this.password = password;
        this.number = number;
        this.rupees = rupees;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRupees() {
        return rupees;
    }

    public void setRupees(int rupees) {
        this.rupees = rupees;
    }
}
