/*
 * Stand-in for the leanback library's HorizontalGridView (android.support.v17.leanback.widget),
 * which no reachable registry serves. The editor only declares a field of this type.
 */
package android.support.v17.leanback.widget;

/**
 * Not a View here, unlike leanback's.
 */
public class HorizontalGridView {
}
