package app.core.util.text;

/**
 * Builds an SQL statement piece by piece.
 */
public final class SqlStringBuilder {

    private final StringBuilder sql;

    private SqlStringBuilder(String start) {
        sql = new StringBuilder(start);
    }

    public static SqlStringBuilder of(String start) {
        return new SqlStringBuilder(start);
    }

    public SqlStringBuilder append(String part) {
        sql.append(part);
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
