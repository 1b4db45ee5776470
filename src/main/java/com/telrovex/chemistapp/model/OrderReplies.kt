package com.telrovex.chemistapp.model

import com.telrovex.chemistapp.model.apiresponse.OrderResponse

// DraftDetailsActivity reads the place_order/draft/delete replies under these names; the server sends one union shape.
typealias NewOrderResponse = OrderResponse
typealias DraftOut = OrderResponse
typealias TempResponse = OrderResponse
