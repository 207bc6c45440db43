/*
 * Client address: the first entry of X-Forwarded-For when that header is present and not blank,
 * otherwise the socket's remote address.
 */
package ObsaLin.Core;

import javax.servlet.http.HttpServletRequest;

/**
 * 客户端 ip
 */
public class IpExtend {

    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && !ip.trim().isEmpty()) {
            return ip.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
