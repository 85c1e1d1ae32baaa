/*
 * Builds WHERE clause text by appending pieces in call order, and toString returns what has
 * accumulated. For example new WhereClause("pk").equalTo(3).appendAnd().append("type") gives "pk=3
 * and  type", with two spaces, since append adds its own leading space.
 */
package it.bravaren.database;

public final class WhereClause {
    
    private String clause = "";
    
    public WhereClause(String clause) {
        this.clause = clause;
    }

    /**
     * Starts from an empty clause.
     */
    public WhereClause() { }
    
    public final WhereClause append(String clause) {
        this.clause += " " + clause;
        return this;
    }
    
    public final WhereClause appendAnd() {
        this.clause += " and " ;
        return this;
    }
    
    public final WhereClause equalTo(int value) {
        this.clause += "=" + value;
        return this;
    }
    
    @Override
    public final String toString() {
        return this.clause;
    }
    
    
}
