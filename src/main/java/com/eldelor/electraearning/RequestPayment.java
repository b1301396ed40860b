package com.eldelor.electraearning;

// A request for a payment, stored at RequestEasyPaisaPayment/<uid>; it carries what EasyLoad carries.
public class RequestPayment extends EasyLoad {

    public RequestPayment(String username, String email, String number, String cnic, String accountNumber, String amount, String date, int balance) {
        super(username, email, number, cnic, accountNumber, amount, date, balance);
    }
}
