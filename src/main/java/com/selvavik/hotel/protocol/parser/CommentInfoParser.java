/*
 * Maps the comment response's result object onto CommentInfo as two plain strings plus two lists
 * bound by fastjson. A null result yields an empty CommentInfo.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.CommentSummar;

import java.util.List;

public final class CommentInfoParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject result)
	{
		CommentInfo commentInfo = new CommentInfo();
		if (result != null)
		{
			commentInfo.setSorce(getStringOrEmpty(result, "sorce"));
			commentInfo.setUsedtags(getStringOrEmpty(result, "usedtags"));

			final JSONArray jsArray = result.getJSONArray("results");
			// An empty or absent array leaves its list unset rather than empty; a non-empty array
			// is reserialized and bound to its bean class.
			if (jsArray != null && jsArray.size() > 0)
			{
				List<CommentSummar> summars = JSON.parseArray(jsArray.toString(), CommentSummar.class);
				commentInfo.setSummars(summars);
			}

			final JSONArray jsonArray = result.getJSONArray("crawler");
			if (jsonArray != null && jsonArray.size() > 0)
			{
				List<CommentCrawler> crawlers = JSON.parseArray(jsonArray.toString(), CommentCrawler.class);
				commentInfo.setCrawlers(crawlers);
			}
		}
		return commentInfo;
	}
}
