/*
 * Parameter checks over a dictionary; isNotEmpty throws "100" when the named value is absent or
 * empty.
 */
package ObsaLin.Core;

/**
 * 请求参数校验
 */
public class Validated {

    private final DictionaryExtend req;

    public Validated(DictionaryExtend req) {
        this.req = req;
    }

    public void isNotEmpty(String name) throws Exception {
        if (req.get(name).isEmpty()) {
            throw new Exception("100");
        }
    }
}
