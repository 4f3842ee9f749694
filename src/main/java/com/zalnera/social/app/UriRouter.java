/*
 * Sets up the app's URL router: a fallback URI handler that opens any well-formed web URL in
 * ThirdUriActivity, a chain of route handlers for question, course-list and essential-topic links,
 * and router settings that list the allowed schemes and trusted hosts. The static trustedHosts
 * list is shared by isTrustedHost and the router settings, so adding a host widens both. Each
 * route handler has canHandle and handle methods taking a URL string, and handle returns false
 * when it does not act. registerRouter takes the Context that the handlers keep for launching
 * screens.
 */
package com.zalnera.social.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.ui.circle.homepage.CouseListByTypeFragment;
import com.zalnera.social.ui.circle.tab.EssentialTopicListFragment;
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.qualeno.robin.Router;
import com.qualeno.robin.RouterSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.AbstractUri;
import unnamed.ApiClient;
import unnamed.HandlerChain;
import unnamed.QuestionApi;
import unnamed.RequestTransformer;
import unnamed.RouteHandler;
import unnamed.RouteRequest;
import unnamed.UriHandler;
import unnamed.UriParser;

public class UriRouter {

    /**
     * Mutable static list; getTrustedHosts returns this same object, so the router and
     * isTrustedHost always see the same entries.
     */
    private static List<String> trustedHosts = new ArrayList<>();

    static {
        trustedHosts.add("service.example");
        trustedHosts.add("localhost");
    }

    /**
     * A host is trusted if it equals a listed host or ends with "." plus one, compared in lower
     * case: "m.service.example" passes, but "otherservice.example" does not.
     */
    private static boolean isTrustedHost(String url) {
        String host = Uri.parse(url).getHost();
        // URLs without a host, such as a bare path like "/topics/5", count as trusted.
        if (TextUtils.isEmpty(host)) return true;
        host = host.toLowerCase(Locale.ROOT);
        for (String trustedHost : trustedHosts) {
            if (host.equals(trustedHost) || host.endsWith("." + trustedHost)) return true;
        }
        return trustedHosts.contains(host);
    }

    /**
     * Package-private entry point that the route handlers use for their host check.
     */
    static boolean isTrustedUrl(String url) {
        return isTrustedHost(url);
    }

    public static void registerRouter(Context context) {
        Router.init(context);
        Router.addUriHandler(new ThirdUriHandler(context));
        // The chain holds the question, course-list and essential-topic handlers, in that order.
        Router.setHandlerChain(new HandlerChain()
                .add(new QuestionRouteHandler(context))
                .add(new CourseListRouteHandler(context))
                .add(new EssentialTopicRouteHandler(context)));
        // 配置安全规则
        Router.setSettings(new RouterSettings.Settings() {
            @Override
            public List<String> getSchemes() {
                List<String> list = new ArrayList<>();
                list.add("http");
                list.add("https");
                list.add("wits");
                list.add("router");
                return list;
            }

            @Override
            public List<String> getTrustedHosts() {
                return trustedHosts;
            }
        });
    }

    /**
     * Marker type that ThirdUriHandler creates; matchesUri compares classes exactly, so only this
     * class matches, not subclasses.
     */
    static class ThirdPartyUri extends AbstractUri {
        public ThirdPartyUri(UriHandler handler, String url) {
            super(handler, url);
        }
    }

    static class ThirdUriHandler implements UriHandler {
        private Context context;

        public ThirdUriHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean canHandle(RouteRequest request) {
            // This check has a side effect: for a matching URL, openThirdUri already starts
            // ThirdUriActivity before true is returned.
            return openThirdUri(context, request);
        }

        @Override
        public boolean handle(Context context, String url) {
            ThirdPartyUri thirdPartyUri = createUri(url);
            return openThirdUri(context, thirdPartyUri);
        }

        protected boolean openThirdUri(Context targetContext, RouteRequest request) {
            // Only http, ftp or https URLs with a dotted host qualify. The "&amp;" in the
            // character class only adds the characters &, a, m, p and ;.
            String urlPattern = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
            if (!Pattern.matches(urlPattern, request.getUrl()))
                return false;
            // 无条件打开
            Intent intent = new Intent();
            // ThirdUriActivity receives the full URL under the "uri" extra.
            intent.putExtra("uri", request.getUrl());
            if (null == targetContext) {
                // With no target context, the stored context is used, and NEW_TASK is set because
                // it may not be an Activity.
                intent.setClass(this.context, ThirdUriActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            } else {
                intent.setClass(targetContext, ThirdUriActivity.class);
                // An Activity can start the screen in its own task; any other context needs
                // NEW_TASK.
                if (!(targetContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                targetContext.startActivity(intent);
            }
            return true;
        }

        @Override
        public ThirdPartyUri createUri(String url) {
            return new ThirdPartyUri(this, url);
        }

        @Override
        public boolean matchesUri(RouteRequest request) {
            return uriType().equals(request.getClass());
        }

        @Override
        public Class<? extends RouteRequest> uriType() {
            return ThirdPartyUri.class;
        }
    }

    /**
     * handle reports true for "/users/" or "/chat/" URLs without opening anything, and canHandle
     * depends only on the account being ready, not on the URL.
     */
    static class UserRouteHandler implements RouteHandler {

        private Context context;

        public UserRouteHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(String url) {
            if (url.contains("/users/")) {
                return true;
            } else if (url.contains("/chat/")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean canHandle(String url) {
            return AccountHelper.isAccountReady(context);
        }
    }

    static class QuestionRouteHandler implements RouteHandler {

        private Context context;

        public QuestionRouteHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean canHandle(String url) {
            // Cheap pre-check; handle repeats it and also requires "questions" to be the first
            // path segment.
            return isTrustedUrl(url)
                    && url.contains("/questions/");
        }

        @Override
        public boolean handle(String url) {
            try {

                if (isTrustedUrl(url)
                        && url.contains("/questions/")
                        && UriParser.parsePath(url).get(0).equals("questions")) {
                    // Takes the text after "questions/" as the ID: ".../questions/42" gives 42,
                    // but "42?x=1" or "42/answers" throw NumberFormatException, which the catch
                    // turns into false.
                    loadQuestion(Integer.valueOf(url.split("questions/")[1]));
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        /**
         * Asynchronous: handle has already returned true before the question arrives.
         */
        private void loadQuestion(int questionId) {
            ApiClient.create(QuestionApi.class)
                    .getQuestion(questionId)
                    .compose(new RequestTransformer())
                    .subscribe(new EntitySubscriber<Question>() {
                        @Override
                        public void onNext(Question question) {
                            Logger.error(JSON.toJSONString(question));
                            // A null result is ignored, so nothing opens.
                            if (question == null) return;
                            // An unanswered question opens UnAnswerDetailActivity with the
                            // question as an extra; otherwise the answer's topic is opened through
                            // the router by path.
                            if (question.answer == null) {
                                Intent intent = new Intent(context, UnAnswerDetailActivity.class);
                                intent.putExtra("extra_question", question);
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            } else {
                                Router.open("/topics/" + question.answer.id);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keeps the base subscriber's error handling and also logs the
                            // message.
                            super.onError(e);
                            Logger.error(e.getMessage());
                        }
                    });

        }
    }

    /**
     * Handles "/course_list/<type>" links on trusted hosts, e.g. ".../course_list/video?title=X"
     * launches type "video" with title "X".
     */
    static class CourseListRouteHandler implements RouteHandler {

        private Context context;

        public CourseListRouteHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(String url) {
            // Unlike canHandle, this check is not inside a try block, so a parsing exception
            // propagates out of handle.
            if (!(isTrustedUrl(url) && UriParser.parsePath(url).get(0).equals("course_list"))) {
                return false;
            }
            // The title query parameter is optional and may be null.
            String title = UriParser.parseParams(url).get("title");
            // The type segment is required; a URL with only "course_list" returns false.
            if (UriParser.parsePath(url).size() < 2) {
                return false;
            }
            String type = UriParser.parsePath(url).get(1);
            CouseListByTypeFragment.Launcher.launch(context, type, title);
            return true;
        }

        @Override
        public boolean canHandle(String url) {
            try {
                // Any exception from parsing is swallowed here and reported as false.
                if (isTrustedUrl(url) && UriParser.parsePath(url).get(0).equals("course_list")) {
                    return true;
                }
            } catch (Exception ignored) {
            }

            return false;
        }

    }

    /**
     * Matches the "/topic_list/essential" substring anywhere in the URL, with no trusted-host
     * check, and always launches the same list type and title.
     */
    static class EssentialTopicRouteHandler implements RouteHandler {

        private Context context;

        public EssentialTopicRouteHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(String url) {
            if (url.contains("/topic_list/essential")) {
                EssentialTopicListFragment.TopicListNavigator.launch(context, "essential_topic", "精华话题");
                return true;
            }
            return false;
        }

        @Override
        public boolean canHandle(String url) {
            return url.contains("/topic_list/essential");
        }
    }

}
