package fusion.lm.communal.primary.listenercallbacks;

/** Stand-in for the fusion channel framework's exit dialog listener. */
public interface dialogListener {
}
