/*
 * Holds a query string and an optional table of parameter values; params stays null when the
 * one-argument constructor is used.
 */
package velvinex.jdbc.common;

import java.util.Hashtable;

public class Query {
    private Hashtable params = null;
    private String queryString = null;

    public Query(String query){
        queryString = query;
    }

    public Query(String query, Hashtable paramValues){
        queryString = query;
        params = paramValues;
    }

    public String getQueryString() {
        return queryString;
    }

    public Hashtable getParams(){
        return params;
    }
}
