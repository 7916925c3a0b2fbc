package model;

/**
 * Marker for the different row models one list adapter holds; the adapter tells them apart by
 * their class.
 */
public interface ListItemModel {
}
