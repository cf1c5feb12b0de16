package com.branenor.moudle;

/**
 * 
 * @ClassName: PlayerJniInterface
 * @Description: 加速库接口
 *
 */
public interface PlayerJniInterface {
	/**
	 * 
	 * @Title: onInit 初始化加速
	 * @return int 初始化结果
	 */
	public int onInit(int shocketPort,int libDownPort);

	/**
	 * @Title: hasAuth
	 * @param auSever：授权地址
	 * @return boolean 是否授权成功
	 */
	public boolean hasAuth(int libDownPort,String auSever,String sn,String pkgName);

	/**
	 * 
	 * @Title: registerUser 注册
	 * @param auSever：注册授权服务器地址
	 * @return String 注册结果
	 */
	public String registerUser(String auSever, String sn, String subdomain,String dns, String caCrt);

	/**
	 * 
	 * @Title: doWork 开始加速
	 * @return int 加速启动结果 1 成功 -1 失败
	 */
	public int onDoWork(int libDownPort,String ShowPlay);

	/**
	 * 
	 * @Title: onDestroy
	 * @return int 销毁结果 1 成功 -1 失败
	 */
	public int onDestroy(int libDownPort);

	/**
	 * 
	 * @Title: onDestoryDlownloadModul 卸载加速库
	 * @return int ，1成功
	 */
	public int onDestoryDlownloadModul(int libDownPort);

	/**
	 * 
	 * @Title: initDownloadModul 初始化加速库
	 * @return int ，1成功
	 */
	public int initDownloadModul(int libDownPort, int libport);
}
