package app.ui.model.preacher;

/**
 * A preacher's "upadhyayDikshaObject"; parsed, none of its fields is read.
 */
public class UpadhyayDikshaModel {
}
