/*
 * Builds a browser-side dictionary script that maps numeric codes to display labels and writes it
 * to /data/dictdata.js. CreateJson opens with a guard that creates the global dictdata object only
 * if none exists yet. It then adds one assignment line per dictionary: the device map is generated
 * from the deviceid enum, and the others are fixed literals. The file is written after
 * RssCodeList.CreateJson has run.
 */
package BraveDor;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.FileExtend;
import ObsaLin.MySql.RssCodeList;

import javax.servlet.jsp.PageContext;

/**
 * 核心字典
 */
public class CoreDictDefine {
     //定义授权认证状态id
    public enum stateid{
         /**
          * These numeric values match the keys of the hand-written "authstate" map in CreateJson,
          * but that map is not generated from this enum, so a change here must be repeated there
          * by hand.
          */
         notauth(0),//未认证
         success(1),//已认证
         authing(2),//认证中
         failure(3);//认证失败
         private final int value;
         private stateid(int value){ this.value = value;}
         public int getValue() { return value;}
     }
     /**
      * Each constant supplies a key (its value) and a label (its name) for the "device" map that
      * CreateJson generates.
      */
     public enum deviceid{
        app(1, "APP"),
        h5(2, "H5"),
        web(3, "WEB");
        private final int value;
     	private final String name;
         private deviceid(int value,String name){ 
	 		 this.value = value;
	 		 this.name=name;
	     }
         public int getValue() { return value;}
     	 public String getName() { return name;}
     }
     /**
     * 构建字典数据
     * @param pageContext 请求上下文
     */
    public static void CreateJson(PageContext pageContext)throws Exception {
        //内容
        String json="if(!window.dictdata)\n var dictdata={};\n";
        DictionaryExtend dict=new DictionaryExtend();
        // values() returns the constants in declaration order, so app adds key "1" with label
        // "APP", then h5 adds "2", then web adds "3".
        for(deviceid value:deviceid.values()){
            dict.keyvalue(String.valueOf(value.getValue()),value.getName());
        }
        // Each dictionary goes out as its own JavaScript assignment on a separate line, so the
        // written file is a script and not a single JSON document.
        json+="dictdata[\"device\"]="+dict.toJson()+"\n";
        // From here on the maps are string literals, so adding or renumbering a code means editing
        // the literal text directly.
        json+="dictdata[\"sex\"]={\"0\":\"保密\",\"1\":\"男\",\"2\":\"女\"}\n";
        json+="dictdata[\"userstate\"]={\"0\":\"封号\",\"1\":\"正常\"}\n";
        json+="dictdata[\"artstate\"]={\"0\":\"草稿\",\"1\":\"已发布\",\"2\":\"待审核\"}\n";
        json+="dictdata[\"auditstate\"]={\"0\":\"待审核\",\"1\":\"通过\",\"2\":\"未通过\"}\n";
        json+="dictdata[\"editstate\"]={\"0\":\"草稿\",\"1\":\"发布\",\"2\":\"审核中\",\"3\":\"审核失败\"}\n";
        json+="dictdata[\"authstate\"]={\"0\":\"未认证\",\"1\":\"已认证\",\"2\":\"认证中\",\"3\":\"认证失败\"}\n";
        json+="dictdata[\"edu\"]={\"0\":\"保密\",\"1\":\"初中及以下\",\"2\":\"高中/中专\",\"3\":\"大专\",\"4\":\"本科\",\"5\":\"硕士\",\"6\":\"博士\",\"7\":\"博士\"}\n";
        json+="dictdata[\"grade\"]={\"0\":\"保密\",\"1\":\"初中\",\"2\":\"高一\",\"3\":\"高二\",\"4\":\"高三\",\"5\":\"大一\",\"6\":\"大二\",\"7\":\"大三\",\"8\":\"大四\",\"9\":\"硕士研究生\",\"10\":\"博士研究生\"}\n";
        // This runs before the file is written, and nothing it produces is added to json.
        RssCodeList.CreateJson(pageContext);
        // The whole file is replaced on every call. The leading guard lets several generated
        // scripts that share dictdata load on one page without wiping entries another script has
        // already added.
        FileExtend.Write(DirectoryExtend.Root(pageContext.getRequest()) + "/data/dictdata.js",json);
    }
}
