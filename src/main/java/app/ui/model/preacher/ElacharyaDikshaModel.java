package app.ui.model.preacher;

/**
 * A preacher's "elacharyaDikshaObject"; parsed, none of its fields is read.
 */
public class ElacharyaDikshaModel {
}
