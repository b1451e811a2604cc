package sg.com.zalvelor.zalvelor.Forum.event;

import java.util.List;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumImageVO;
import sg.com.zalvelor.zalvelor.Forum.Entities.ForumVO;
import sg.com.zalvelor.zalvelor.Forum.Entities.ResponseVO;

/**
 * The events the forum calls post on EventBus; receivers tell them apart by class.
 */
public class RestApiEvents {

    /** The forum's threads. */
    public static class ForumLoadedEvent {
        private final List<ForumVO> forumVOList;

        public ForumLoadedEvent(List<ForumVO> forumVOList) {
            this.forumVOList = forumVOList;
        }

        public List<ForumVO> getForumVOList() {
            return forumVOList;
        }
    }

    /** An uploaded picture, with the URL the service gave it. */
    public static class UploadForumImageLoadedEvent {
        private final ForumImageVO forumImageVO;

        public UploadForumImageLoadedEvent(ForumImageVO forumImageVO) {
            this.forumImageVO = forumImageVO;
        }

        public ForumImageVO getForumImageVO() {
            return forumImageVO;
        }
    }

    /** The service's answer to a posted reply. */
    public static class InsertForumReplyLoadedEvent {
        private final ResponseVO responseVO;

        public InsertForumReplyLoadedEvent(ResponseVO responseVO) {
            this.responseVO = responseVO;
        }

        public ResponseVO getResponseVO() {
            return responseVO;
        }
    }

    /** A refused or failed call, with the service's message (or the failure's). */
    public static class RequestErrorEvent {
        private final String message;

        public RequestErrorEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
