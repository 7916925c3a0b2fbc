package lib.base.common;

/**
 * Marks the types of items a sectioned list shows (headers and rows alike).
 */
public interface ListItem {
}
