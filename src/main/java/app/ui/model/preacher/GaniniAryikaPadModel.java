package app.ui.model.preacher;

/**
 * A preacher's "ganiniAryikaPadObject"; parsed, none of its fields is read.
 */
public class GaniniAryikaPadModel {
}
