package app.api;

import unit.UnitCenter;

public class ApiKeyNamer {
    public volatile static ApiKeyNamer instance = null;

    public static ApiKeyNamer getInstance(){
        if(instance == null){
            synchronized (ApiKeyNamer.class){
                if(instance == null){
                    instance = new ApiKeyNamer();
                }
            }
        }
        return instance;
    }


    /**
     * Same rewrite as the other namers, with the "UnitCenter_" prefix that UnitCenter posts its
     * answers under: "FooRequest" gives "UnitCenter_FooResponse". A null name throws.
     */
    public String toResponseKey(String name){
        String RequestResponse = name.replaceAll("request","response").replaceAll("Request","Response");
        return UnitCenter.class.getSimpleName() + "_" + RequestResponse;
    }
}
