/*
 * Adds a signature check after the parameters load; a mismatch throws "998", which the base class
 * returns as rsscode.
 */
package ObsaLin.Core;

/**
 * 需要签名的接口：除 sign 外的全部参数按名排序，md5(k=v&k=v&key=rss_prikey) 须等于 sign
 */
public class SignVerifyRequestHelper extends ServletRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        if (!req.paramsign(req.rssprikey).equals(req.get("sign"))) {
            throw new Exception("998");
        }
    }
}
