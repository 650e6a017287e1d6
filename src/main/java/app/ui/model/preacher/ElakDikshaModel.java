package app.ui.model.preacher;

/**
 * A preacher's "elakDikshaObject"; parsed, none of its fields is read.
 */
public class ElakDikshaModel {
}
