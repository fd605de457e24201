// 党建页面共用: 从积分平台读数据 (地址由 party.getBaseUrl() 给出)
function load(url, params, done) {
    var query = [];
    for (var k in params) {
        query.push(encodeURIComponent(k) + "=" + encodeURIComponent(params[k]));
    }
    var xhr = new XMLHttpRequest();
    xhr.open("GET", url + (query.length ? "?" + query.join("&") : ""));
    xhr.onload = function () {
        var r = JSON.parse(xhr.responseText);
        if (r.code == 0) {
            done(r.data);
        } else {
            document.getElementById("list").innerHTML = r.msg;
        }
    };
    xhr.send();
}

// 新闻列表: 点击打开详情 (PartyDetailActivity 再调用 getNewsDetail)
function newsList(type) {
    load(party.getBaseUrl() + "partyNews/findNewsList", {type: type}, function (list) {
        var ul = document.getElementById("list");
        list.forEach(function (n) {
            var li = document.createElement("li");
            li.innerHTML = "<b>" + n.title + "</b><br><small>" + n.author + " " + n.publishTime + "</small>";
            li.onclick = function () {
                party.nativeFunction("partyNews/findNewsDetail", JSON.stringify({id: n.id}));
            };
            ul.appendChild(li);
        });
    });
}
