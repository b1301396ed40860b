/*
 * Immutable record of one mobile-load request: all eight values are set once in the constructor
 * and read through getters, whose property names become the stored keys, as the request tests
 * expect username, email, number, cnic, accountNumber, amount, date and balance.
 */
package com.eldelor.electraearning;

// A request for mobile load, stored at RequestEasyLoad/<uid>.
public class EasyLoad {

    private final String username, email, number, cnic, accountNumber, amount, date;
    /**
     * The user's points at submission, kept as an int, while amount stays as the typed text.
     */
    private final int balance;

    public EasyLoad(String username, String email, String number, String cnic, String accountNumber, String amount, String date, int balance) {
        this.username = username;
        this.email = email;
        this.number = number;
        this.cnic = cnic;
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.date = date;
        this.balance = balance;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getNumber() {
        return number;
    }

    public String getCnic() {
        return cnic;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public int getBalance() {
        return balance;
    }
}
