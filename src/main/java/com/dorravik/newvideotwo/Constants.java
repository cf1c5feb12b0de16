package com.dorravik.newvideotwo;

public class Constants {
    public static final String API_APKINFO  ="http://apps.example/app/detail/get?package=";

    public static String API_ROOT()
    {
        // getApp() throws until the application has been created, so this fails early. Each call
        // reads the current server and so follows any switch.
        NewDTVApp.getApp();
        return "http://"+NewDTVApp.getmEpgServer();
    };
    public static String API_CATEGORY(){
        NewDTVApp.getApp();
        return "http://"+NewDTVApp.getmEpgServer()+"/categories";
    };
    public static String API_RECOMMEND(){
        NewDTVApp.getApp();
        return "http://"+NewDTVApp.getmEpgServer()+"/hotmovie";
    };
    public static String API_DETAIL(){
        NewDTVApp.getApp();
        return "http://"+NewDTVApp.getmEpgServer()+"/movies";
    };
    public static String API_TODAY(){
        NewDTVApp.getApp();
        return "http://"+NewDTVApp.getmEpgServer()+"/today";
    };
}
