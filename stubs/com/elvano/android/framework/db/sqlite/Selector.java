/* Stand-in for the outside library's com.elvano.android.framework.db.sqlite.Selector: a query on one class's table, values as parameters. */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        return add(" and ", column, op, value);
    }

    public Selector or(String column, String op, Object value) {
        return add(" or ", column, op, value);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy += (orderBy.isEmpty() ? " order by " : ", ") + quote(column) + (desc ? " desc" : "");
        return this;
    }

    private Selector add(String join, String column, String op, Object value) {
        where.append(where.length() == 0 ? " where " : join).append(quote(column));
        if (value == null) {
            where.append("=".equals(op.trim()) ? " is null" : " is not null");
        } else {
            where.append(' ').append(op.trim()).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The select, with limit when given (0: none); its values are in getArgs. */
    public String toSql(String table, int limit) {
        return "select * from " + quote(table) + where + orderBy + (limit > 0 ? " limit " + limit : "");
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
