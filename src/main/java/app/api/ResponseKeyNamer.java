/*
 * Maps a request name to the key AccountCenter answers under, for example "FooRequest" to
 * "AccountCenter_FooResponse", through one lazily created shared instance.
 */
package app.api;

import account.AccountCenter;

public class ResponseKeyNamer {

    public volatile static ResponseKeyNamer instance = null;
    public static ResponseKeyNamer getInstance(){
        if(instance == null){
            synchronized (ResponseKeyNamer.class){
                if(instance == null){
                   instance = new ResponseKeyNamer();
                }
            }
        }
        return instance;
    }

    public String toResponseKey(String name){
        String RequestResponse = name.replaceAll("request","response").replaceAll("Request","Response");
        return AccountCenter.class.getSimpleName() + "_" + RequestResponse;
    }

}
