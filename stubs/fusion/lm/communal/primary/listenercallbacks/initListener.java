package fusion.lm.communal.primary.listenercallbacks;

/** Stand-in for the fusion channel framework's init listener. */
public interface initListener {
    void initSuc(String msg);

    void initFailed(String msg);
}
