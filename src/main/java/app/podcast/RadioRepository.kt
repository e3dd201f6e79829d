package app.podcast

import app.dao.RadioExtendedDao
import app.radio.mapper.RadioMapper
import com.calteto.core.domain.Radio
import g7.f1_2
import kotlinx.coroutines.withContext

class RadioRepository(private val radioExtendedDao: RadioExtendedDao) {
    suspend fun getRadio(id: Long): Radio? {
        // Returns null when no radio has this id; otherwise the row is mapped to the domain type.
        return withContext(f1_2.b()) {
            radioExtendedDao.getRadioById(id)?.let { return@let RadioMapper.instance.toRadio(it) }
        }
    }

    suspend fun getCurrentRadio(): Radio? =
        withContext(f1_2.b()) {
            // The first stored radio counts as the current one, and null means the table is empty.
            radioExtendedDao.getFirstRadio()?.let { RadioMapper.instance.toRadio(it) }
        }
}
