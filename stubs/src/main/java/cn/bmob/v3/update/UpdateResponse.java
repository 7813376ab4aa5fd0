// Stand-in for the Bmob update SDK: details of an available update (there never is one here).
package cn.bmob.v3.update;

public class UpdateResponse {
}
