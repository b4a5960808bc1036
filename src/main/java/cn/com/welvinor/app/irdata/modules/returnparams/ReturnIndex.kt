package cn.com.welvinor.app.irdata.modules.returnparams

/**
 * Every property has a default, so a parser can build an instance when fields are absent; a
 * missing number reads as 0 and a missing text as "", which cannot be told apart from a real zero
 * or empty value. Growth rates are Int, so any fractional part is lost.
 */
data class ReturnIndex(
        val AppLogo:String ="",
        val AppName:String="",// APP标识，一般为APP的简称
        val AppType:Int=0,
        val Appid:Int=0,// 同上，APP标识，用于在请求时，获取APP信息
        val CRank:Int=0,// 该APP当期排行
        val Company:String="",// 该APP公司名称
        val DayMachineNum:Int=0 ,// 日启动设备数
        val DayUseNum:Int=0 ,//日启动次数
        val DayUseTime:Int=0,// 日使用时长
        val DayUseTimes:Int=0 ,//日使用时间
        val DmGrowth:Int=0,// 用户数环比增长率
        val DmRank:Int=0 ,//用户数排行（所在应用类型中）
        val Domain:String="",// 应用域名
        val FclassName:String="",// 所属父分类名称
        val Fclassid:Int=0,// 所属父分类标识
        val Growth:Int=0 ,//月活用户数环比增长率/使用时长环比增长率
        val Id:Int=0 ,
        val IsChanged:Int=0,// 占位参数
        val IsService:Boolean=false,//占位参数
        val KclassName:String="",//所属子分类名称/领域
        val Kclassid:Int=0 ,//所属子分类标识
        val MachineODayNum:Int=0 ,//日启动设备数
        val MachineODayTime:Int=0,// 单机日均使用时长/秒
        val MachineOTimeTime:Int=0 ,
        val MachineUseDays:Int=0,// 单机使用天数
        val MachineUseNum:Int=0 ,//人均启动次数
        val MachineUseTime:Int=0 ,//单机使用时间/秒
        val Rank:Int=0,//排行参数，当前页首位，即排行
        val TimeGrowth:Int=0,// 使用时长环比增长率
        val TimeId:Int=0,// 时间参数标识 YYYYMM，类型为自然月
        val TimeName:String="" ,//时间参数名称
        val TimeRank:Int=0 ,
        val TimeType:Int=0 ,
        val UseNum:Int=0 ,//启动次数
        val UseTime:Int=0//使用时长
)
