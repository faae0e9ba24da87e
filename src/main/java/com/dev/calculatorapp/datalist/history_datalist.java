/*
 * Holds one saved calculation's equation, answer and row id as strings fixed at construction, with
 * getters for the first two.
 */
package com.dev.calculatorapp.datalist;

/**
 * One saved calculation, as read from the history table.
 */
public class history_datalist {
    private String equation;
    private String answer;
    private String id;

    public history_datalist(String equation, String answer, String id) {
        this.equation = equation;
        this.answer = answer;
        this.id = id;
    }

    public String getEquation() {
        return equation;
    }

    public String getAnswer() {
        return answer;
    }
}
