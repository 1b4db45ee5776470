/*
 * Declares the app's HTTP endpoints for Retrofit, which builds each request from a method's
 * annotations: the verb and path come from the annotation, and the arguments fill path segments,
 * query parameters, form fields or a serialized body. Every method returns a Call that sends
 * nothing until execute or enqueue runs, and a Call can run only once, so a retry needs clone.
 * Several methods point at the same endpoint with different body or response types, so callers
 * choose the shape they send and read. Paths with a leading slash resolve from the host root, and
 * the others resolve under the base URL's path.
 */
package com.telrovex.chemistapp.interfaces

import com.telrovex.chemistapp.model.AllReturnModel
import com.telrovex.chemistapp.model.CampaignOrdersRequest
import com.telrovex.chemistapp.model.Campaignlist
import com.telrovex.chemistapp.model.CencelLoyalty
import com.telrovex.chemistapp.model.CencelLoyaltyModel
import com.telrovex.chemistapp.model.ChangePass
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Chemistinfo
import com.telrovex.chemistapp.model.ColorDataModel
import com.telrovex.chemistapp.model.ColorModel
import com.telrovex.chemistapp.model.CreditBalance
import com.telrovex.chemistapp.model.CreditBalanceResponce
import com.telrovex.chemistapp.model.DeleteDraft2
import com.telrovex.chemistapp.model.DeleteDraftItem
import com.telrovex.chemistapp.model.DrOrders3
import com.telrovex.chemistapp.model.DraftOrderBuild
import com.telrovex.chemistapp.model.DraftOrders
import com.telrovex.chemistapp.model.DraftOrders2
import com.telrovex.chemistapp.model.DraftParameters
import com.telrovex.chemistapp.model.EarnPointModel
import com.telrovex.chemistapp.model.FeedbackResponce
import com.telrovex.chemistapp.model.FirebaseToken
import com.telrovex.chemistapp.model.ForgotPassword
import com.telrovex.chemistapp.model.GetPointResponsekits
import com.telrovex.chemistapp.model.HitUpdate
import com.telrovex.chemistapp.model.Login
import com.telrovex.chemistapp.model.LoyalityPointGetterSetter
import com.telrovex.chemistapp.model.LoyalpointResponse
import com.telrovex.chemistapp.model.LoylatyProgramResponsekits
import com.telrovex.chemistapp.model.NotifyDataModel
import com.telrovex.chemistapp.model.NotifyRequestModel
import com.telrovex.chemistapp.model.OrdersParameters
import com.telrovex.chemistapp.model.Outstandingp
import com.telrovex.chemistapp.model.PlaceOrderResposekits
import com.telrovex.chemistapp.model.PostOrders
import com.telrovex.chemistapp.model.ProductItemResponsekits
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.PromotionalNotificationRequest
import com.telrovex.chemistapp.model.RBLForm
import com.telrovex.chemistapp.model.ReturnDetailsModel
import com.telrovex.chemistapp.model.RewardsOrderData
import com.telrovex.chemistapp.model.SalesReturnItemsModels
import com.telrovex.chemistapp.model.SellingSchemeBannerJson
import com.telrovex.chemistapp.model.SellingSchemeJson
import com.telrovex.chemistapp.model.StockistRequest
import com.telrovex.chemistapp.model.User
import com.telrovex.chemistapp.model.apiresponse.BounceOrder.BounceOrderResponse
import com.telrovex.chemistapp.model.apiresponse.CampaignOrdersResponse
import com.telrovex.chemistapp.model.apiresponse.CampaignResponse
import com.telrovex.chemistapp.model.apiresponse.ChemistRblresponse
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.model.apiresponse.DraftResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllProductResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.HitResponse
import com.telrovex.chemistapp.model.apiresponse.LoginResponse
import com.telrovex.chemistapp.model.apiresponse.NewsResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponseNew
import com.telrovex.chemistapp.model.apiresponse.OrdersResponse
import com.telrovex.chemistapp.model.apiresponse.OutstandingResponse
import com.telrovex.chemistapp.model.apiresponse.PasswordResponse
import com.telrovex.chemistapp.model.apiresponse.PaymentStatusResponse
import com.telrovex.chemistapp.model.apiresponse.Pincodes
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.model.apiresponse.Rblresponse
import com.telrovex.chemistapp.model.apiresponse.SaveSurveyAnswer
import com.telrovex.chemistapp.model.apiresponse.SignupResponse
import com.telrovex.chemistapp.model.apiresponse.SingleProductMainResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.model.apiresponse.SubmitSurveyInfoNew
import com.telrovex.chemistapp.model.apiresponse.SurveyQuestions
import com.telrovex.chemistapp.model.apiresponse.SurveylistResponse
import com.telrovex.chemistapp.model.apiresponse.TokenResponse
import com.telrovex.chemistapp.model.apiresponse.UPIResponse
import com.telrovex.chemistapp.model.apiresponse.UPI_PaymentStatus
import com.telrovex.chemistapp.model.apiresponse.UpSellingOffer
import com.telrovex.chemistapp.model.salesModelResponce
import com.telrovex.chemistapp.notification.NotificationResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface Api {

    /**
     * This is the only PUT request in the interface; the CencelLoyaltyModel is serialized as the
     * request body by the configured converter.
     */
    @PUT("/api/campaigns/updateSingleOrder")
    fun getcencelRedeem(@Body jsonObject: CencelLoyaltyModel): Call<CencelLoyalty>

    @FormUrlEncoded
    @POST("api/chemists/signup")
    fun signup(@FieldMap data: HashMap<String, Any>): Call<SignupResponse>

    /**
     * The path value is URL-encoded before substitution, so a slash inside distributorid is sent
     * escaped and does not start a new segment. This is an overload of getProducts; the
     * Chemistinfo version further down posts to a different endpoint.
     */
    @GET("api/campaigns/GetProductsDetails/{DistributorId}")
    fun getProducts(
            @Path("DistributorId") distributorid: String
    ): Call<ProductItemResponsekits>

    /**
     * This lookup is sent as a POST with a JSON body rather than as a GET with query parameters.
     */
    @POST("/api/campaigns/getRunningLoyaltyCampaigns")
    fun getLoyalponitsData(
            @Body jsonObject: LoyalityPointGetterSetter
    ): Call<LoyalpointResponse>

    @POST("api/orders/App_GetCampaignOrdersReport")
    fun getCampaignOrders(
            @Body orderlist: CampaignOrdersRequest
    ): Call<CampaignOrdersResponse>

    /**
     * The POST has no parameters, so Retrofit sends it with an empty request body.
     */
    @POST("api/chemists/getNews")
    fun getNews(): Call<NewsResponse>

    /**
     * The path is relative, and orderId is appended as a query parameter; for example, orderId
     * "A1" gives checkTxn?orderId=A1.
     */
    @GET("checkTxn")
    fun upiCheckStatus(@Query("orderId") orderId: String): Call<UPIResponse>

    /**
     * The body is a raw Gson JsonObject, so no model class checks which keys the caller includes.
     */
    @POST("api/chemists/startTxn_BharatPe")
    fun upiRequest(@Body jsonObject: JsonObject): Call<UPIResponse>

    /**
     * This endpoint is shared with draftOrders2. This variant sends DraftOrders and parses the
     * reply as OrderResponseNew.
     */
    @POST("api/chemists/Place_draftorder_chemist")
    fun draftOrders(@Body draftOrders: DraftOrders): retrofit2.Call<OrderResponseNew>

    /**
     * This variant sends the DraftOrders2 shape to the same endpoint and parses the reply as
     * OrderResponse instead.
     */
    @POST("api/chemists/Place_draftorder_chemist")
    fun draftOrders2(@Body draftOrders: DraftOrders2): retrofit2.Call<OrderResponse>

    /**
     * The user's input becomes a path segment and is URL-encoded, so characters such as spaces or
     * ? are escaped and do not break the path.
     */
    @GET("api/usermasters/forgotPassword/{Userinput}")
    fun requestPassword(
        @Path("Userinput") userinfo: String
    ): Call<ForgotPassword>

    @POST("api/chemists/APP_ChangePassword")
    fun changePassword(@Body pass: ChangePass): Call<PasswordResponse>

    /**
     * This posts to the same App_GetProductList endpoint as the getProducts overload that takes
     * Chemistinfo; both parse Productsresponse.
     */
    @POST("api/chemists/App_GetProductList")
    fun getSearchProducts(@Body productname: ProductSearch): Call<Productsresponse>

    @POST("api/products/App_GetLegendMode_Colors")
    fun getColorcode(@Body productname: ColorDataModel): Call<ColorModel>


    /**
     * The body is a top-level JSON array rather than an object, built by the caller as a Gson
     * JsonArray.
     */
    @POST("api/salesmans/App_InsertSalesreturn")
    fun getInsertSalesreturn(@Body max: JsonArray): Call<salesModelResponce>

    @POST("api/customers/Insert_CampaignsHitViewCount")
    fun updateCampaignCount(@Body hitCount: HitUpdate): Call<HitResponse>


    @POST("api/chemists/Update_chemistfirebasekey")
    fun saveFirebaseToken(@Body token: FirebaseToken): Call<TokenResponse>

    /**
     * place_order_chemist is declared three times, here with PostOrders and below with
     * DraftOrders2 and DraftOrderBuild<DrOrders3>. All three parse the reply as OrderResponse.
     */
    @POST("api/chemists/place_order_chemist")
    fun placeOrders(@Body checkout: PostOrders): Call<OrderResponse>

    /**
     * This posts the DraftOrders2 shape to the same order endpoint as placeOrders.
     */
    @POST("api/chemists/place_order_chemist")
    fun placeDraftOrders(@Body checkout: DraftOrders2): Call<OrderResponse>

    /**
     * The call returns the raw ResponseBody, which the caller must close after reading.
     * updatelocation posts to the same endpoint with four fixed fields.
     */
    @FormUrlEncoded
    @POST("api/chemists/App_UpdateChemistProfile")
    fun update(@FieldMap data: HashMap<String, Any>): Call<ResponseBody>

    @GET("api/chemists/App_GetPinCodeList/{Pincode}")
    fun getPincodes(
            @Path("Pincode") covertpin: String
    ): Call<Pincodes>

    @GET("api/chemists/chemistinfo")
    fun getChemistinfo(): Call<Chemistresponse>

    @POST("api/chemists/App_GetChemistOrders")
    fun getChemistOrders(@Body orderlist: OrdersParameters): Call<OrdersResponse>

    @POST("api/chemists/App_GetStockistsList")
    fun getStockists(@Body clientID: ChemistID): Call<StockistResponse>

    @POST("api/chemists/APP_SendStockistRequest")
    fun stockistRequest(@Body request: StockistRequest): Call<OrderResponse>

    /**
     * The map entries are form-encoded under the same null rule as signup.
     */
    @FormUrlEncoded
    @POST("api/orders/Get_AppBounceOrdersStatus")
    fun getBounceOrdersStatus(@FieldMap data: HashMap<String, Any>): Call<BounceOrderResponse>

    @POST("api/chemists/App_GetDraftOrders")
    fun getDraftOrders(@Body draftlist: DraftParameters): Call<DraftResponse>

    @POST("api/chemists/Delete_DraftOrder")
    fun deleteDraft(@Body deletedraft: DeleteDraft2): Call<OrderResponse>

    @POST("api/chemists/Delete_DraftProductwise")
    fun deleteDraftProduct(@Body jsonObject: DeleteDraftItem): Call<OrderResponse>

    /**
     * The generic DraftOrderBuild body is serialized with DrOrders3 as its type argument.
     */
    @POST("api/chemists/place_order_chemist")
    fun placeDraftOrders2(@Body checkout: DraftOrderBuild<DrOrders3>): Call<OrderResponse>

    @FormUrlEncoded
    @POST("api/chemists/App_UpdateChemistProfile")
    fun updatelocation(@Field("ClientID") clientId: Int?, @Field("Longitude") longitude: String, @Field("Latitude") latitude: String, @Field("Client_Address") shopaddress: String): Call<ResponseBody>

    @POST("api/chemists/App_GetProductList")
    fun getProducts(@Body code: Chemistinfo): Call<Productsresponse>

    @POST("api/chemists/App_GetChemistOutstanding")
    fun getOutstandings(@Body max: Outstandingp): retrofit2.Call<OutstandingResponse>

    /**
     * The body is a raw JsonObject, so the survey filter keys are not checked by any model.
     */
    @POST("api/customers/App_GetSurveyList")
    fun getSurveyList(@Body jsonObject: JsonObject): Call<SurveylistResponse>

    @GET("api/customers/AppGetSurveyQuestions/{Id}")
    fun getSurveydetails(@Path("Id") id: String): Call<SurveyQuestions>

    /**
     * All three arguments fill path segments and are URL-encoded, so a url value containing
     * slashes stays one segment. The query string after ? is fixed text sent as written.
     */
    @GET("api/survey_answered_by_user/{surveyId}/{UserId}/{url}/?X-API-KEY=YOUR_API_KEY")
    fun getNextQuestion(@Path("surveyId") surveyId: String, @Path("UserId") userId: String, @Path("url") url: String): Call<SubmitSurveyInfoNew>

    /**
     * Path values must not be null: a null clientId makes Retrofit throw when the request is
     * created, so no request is sent.
     */
    @GET("api/clientmasters/GetRBLClientDetails/{ClientID}")
    fun rblinfo(
            @Path("ClientID") clientId: Int?
    ): Call<Rblresponse>

    @POST("api/clientmasters/UpdateRBLClient")
    fun rblResponse(@Body rblform: RBLForm): Call<ChemistRblresponse>

    /**
     * The loyalty order is sent as a raw JsonObject, so its fields are set by the caller.
     */
    @POST("api/campaigns/Place_Loyalty_Order")
    fun placeorder(
            @Body jsonObject: JsonObject
    ): Call<PlaceOrderResposekits>

    @POST("/api/chemists/App_GetNotification_log")
    fun getNotificationData(@Body jsonObject: JsonObject): Call<NotificationResponse>

    /**
     * The user id is sent as a path segment, not as a query parameter.
     */
    @GET("api/campaigns/GetPointsByUserID/{User_Id}")
    fun getpointdetails(@Path("User_Id") userid: String): Call<GetPointResponsekits>

    /**
     * The two path segments are filled in order, CampaignerID then UserID, from distributorid and
     * userid.
     */
    @GET("api/campaigns/getBurnedPointsByUserID/{CampaignerID}/{UserID}")
    fun getRewardOrders(@Path("CampaignerID") distributorid: String,@Path("UserID") userid: String): Call<RewardsOrderData>

    @GET("api/campaigns/getAllProducts/{User_Id}")
    fun getallpointdetails(@Path("User_Id") userid: String): Call<GetAllProductResponse>
    @GET("api/campaigns/getSingleProduct/{product_id}")
    fun getSingelPoductDetails(@Path("product_id") productid: String): Call<SingleProductMainResponse>
    /**
     * Int path values are converted with toString; for example, 12 and 340 give
     * App_getPointsDetails/12/340.
     */
    @GET("api/campaigns/App_getPointsDetails/{DistributorId}/{ChemistId}")
    fun getEarnPoints(@Path("DistributorId")distributorid:Int,@Path("ChemistId") chemistId:Int
    ): Call<EarnPointModel>

        /**
         * The same null rule applies to userid: a null value throws instead of sending a request.
         */
        @GET("api/campaigns/getPointsdetails/{Distributor_Id}/{User_Id}")
    fun getLoylatyProgram(@Path("Distributor_Id")distributorid:String,@Path("User_Id") userid:Int?): Call<LoylatyProgramResponsekits>

    /**
     * auth/local is declared twice with the same Login body. login parses the reply as User, and
     * loginResponse parses it as LoginResponse.
     */
    @POST("auth/local")
    fun login(@Body login: Login): Call<User>


    @POST("api/customers/Insert_SurveyAnswer")
    fun saveSurvey(@Body jsonObject: JsonObject): Call<SaveSurveyAnswer>

    @POST("/api/chemists/InStockNotification")
    fun getNotifyData(@Body jsonObject: NotifyRequestModel): Call<NotifyDataModel>

    @POST("api/chemists/submitfeedback")
    fun getFeedbackForm(@Body jsonObject: JsonObject): Call<FeedbackResponce>

    @POST("api/chemists/App_getReturnheaderbyChemist")
    fun getsalesReturnDetails(@Body jsonObject: SalesReturnItemsModels): Call<AllReturnModel>

    @POST
    fun getReturnDetails(@Url url: String, @Body jsonObject: JsonObject): Call<ReturnDetailsModel>

    /**
     * This shares APP_GetCampaignsList with getCampaign; the two differ only in the request model.
     */
    @POST("api/chemists/APP_GetCampaignsList")
    fun getPromotionalNotification(
            @Body campaign: PromotionalNotificationRequest
    ): Call<CampaignResponse>


    @POST("api/chemists/APP_GetCampaignsList")
    fun getCampaign(
            @Body campaign: Campaignlist
    ): Call<CampaignResponse>


    @POST("auth/local")
    fun loginResponse(@Body login: Login): Call<LoginResponse>

    /**
     * The reply is a top-level JSON array, which is parsed into a list.
     */
    @POST("api/customers/GetClientCreditData")
    fun getCreditBalance(@Body creditBalance: CreditBalance): Call<List<CreditBalanceResponce>>

    /**
     * The leading slash roots this path at the host, unlike the neighbouring payment call.
     */
    @POST("/api/chemists/chemist_paymentStatus_API")
    fun upiPaymentStatus(@Body jsonObject: JsonObject): Call<UPI_PaymentStatus>


    @POST("api/chemists/Chemist_PaidInvoiceList")
    fun getPaymentStatus(@Body jsonObject: JsonObject): Call<PaymentStatusResponse>


    /**
     * The two upselling endpoints take different request models and parse different response
     * types.
     */
    @POST("api/upsellings/App_UpsellingProductForChemist")
    fun getUpSellingProductList(@Body jsonObject: SellingSchemeBannerJson): Call<UpSellingOffer>

    @POST("api/upsellings/App_GetUpsellingChemistProduct")
    fun getUpSellingSchemes(@Body jsonObject: SellingSchemeJson): Call<GetAllSchemesResponse>

}
