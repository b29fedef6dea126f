/*
 * Two-way conversion contract between a value type and its database object form.
 */
package app.data.mapper;

public interface DboConverter<V, DBO> {
    V convertFromDbo(DBO databaseObject);

    DBO convertToDbo(V value);
}
