/*
 * Holds one page of a list reply, with items typed by T, plus the optional money text. list stays
 * null, not empty, when never set.
 */
package com.solrebex.toolslibrary.net.basbean;

import java.util.List;

/**
 * The data of a paged list reply: {"list":[...],"money":"..."} (money only for the account
 * history, the balance).
 */
public class ResultListBean<T> {

    private List<T> list;
    private String money;

    public List<T> getList() {
        return list;
    }

    public String getMoney() {
        return money;
    }
}
