package fusion.lm.communal.primary.listenercallbacks;

/** Stand-in for the fusion channel framework's pay listener. */
public interface payListener {
    void onPaySuc(String msg);

    void onPayFail(String msg);
}
