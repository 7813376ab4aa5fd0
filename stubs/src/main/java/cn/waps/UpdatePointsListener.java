// Stand-in for the waps ad SDK: result of a points query or change.
package cn.waps;

public interface UpdatePointsListener {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
