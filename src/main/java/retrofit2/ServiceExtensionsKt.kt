package retrofit2

/**
 * 使用具体化的类型参数来进行创建接口服务
 */
private inline fun <reified T> Retrofit.createService(): T = create(T::class.java)
