/*
 * The direction a list is sorted in; SortOrder sends DESC as "desc" and anything else as "asc".
 */
package app.sort;

public enum SortDirection {
    ASC,
    DESC
}
